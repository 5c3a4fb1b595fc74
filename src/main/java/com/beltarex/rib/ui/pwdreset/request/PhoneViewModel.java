/*
 * Holds the phone tab's state: the entered number, the country list for dial codes, the selected
 * country index, and the loading and errorMessage flags. loadCountries fills the countries from
 * CountryList and preselects the one whose code matches the default locale. submit joins the
 * selected dial code and the number, sends the result to RecoveryService.requestPhoneOtp, and on
 * completion navigates to CodeFragment with that combined string under "phone".
 */
package com.beltarex.rib.ui.pwdreset.request;

import android.content.Context;
import android.os.Bundle;

import androidx.databinding.ObservableArrayList;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;
import androidx.databinding.ObservableList;

import com.ribind.ribgate.R;

import app.navigation.NavigationKt;
import app.ui.base.BaseViewModel;

import com.beltarex.rib.ui.pwdreset.code.CodeFragment;

import countries.Country;
import countries.CountryList;

import app.recovery.RecoveryService;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.observers.DisposableCompletableObserver;
import io.reactivex.schedulers.Schedulers;
import timber.log.Timber;

import java.util.List;
import java.util.Locale;

public class PhoneViewModel extends BaseViewModel {

    public final ObservableField<String> number = new ObservableField<>();

    public final ObservableField<String> errorMessage = new ObservableField<>();

    public final ObservableBoolean loading = new ObservableBoolean();

    /**
     * Only loadCountries appends to this list, and it is never cleared here. PhoneFragment makes
     * sure loadCountries runs once per instance.
     */
    public final ObservableList<Country> countries = new ObservableArrayList<>();

    /**
     * Index into countries. It starts at 0 and is changed by the locale match in loadCountries or
     * by setSelectedIndex. submit reads countries at this index, so it must be a valid position
     * when submit runs.
     */
    public final ObservableInt selectedIndex = new ObservableInt();

    private final RecoveryService repository;

    private final Context context;

    private final CountryList countryRepository;

    PhoneViewModel(RecoveryService repository, Context context, CountryList countryRepository) {
        this.repository = repository;
        this.context = context;
        this.countryRepository = countryRepository;
    }

    public void submit() {
        // Without countries there is no dial code to build the phone string from. submit then
        // returns without touching loading or errorMessage.
        if (countries.isEmpty()) {
            return;
        }
        loading.set(true);
        errorMessage.set(null);
        // Dial code and number, separated by '|'
        String phone = String.format("%s|%s", countries.get(selectedIndex.get()).getDialCode(), number.get());
        Completable completable = repository.requestPhoneOtp(phone)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        DisposableCompletableObserver observer = new DisposableCompletableObserver() {
            @Override
            public void onComplete() {
                Timber.d("Phone number sent");
                loading.set(false);
                Bundle bundle = new Bundle();
                // The whole dial-code|number string is passed, and CodeFragment uses it as the
                // address for confirmCode.
                bundle.putString("phone", phone);
                NavigationKt.goToFragment(getNavigationChannel(), CodeFragment.class, bundle, false);
            }

            @Override
            public void onError(Throwable e) {
                loading.set(false);
                // IllegalArgumentException is shown as an invalid phone message. Other errors only
                // go to Timber.e, leaving the screen without a message.
                if (e instanceof IllegalArgumentException) {
                    errorMessage.set(context.getString(R.string.ribgate_android_phone_invalidphone));
                } else {
                    Timber.e(e, "Psw reset generic error");
                }
            }
        };
        completable.subscribe(observer);
        // Each submit adds its own observer to the tracked disposables.
        addDisposable(observer);
    }

    void loadCountries() {
        addDisposable(countryRepository.getCountries()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<Country>>() {
                    @Override
                    public void accept(List<Country> list) throws Exception {
                        // list.indexOf below gives a position in list. That position also indexes
                        // countries because loadCountries runs only once per view model and
                        // countries starts empty.
                        countries.addAll(list);
                        for (Country country:list) {
                            // Each code is compared with the default locale's country, for example
                            // "GB" for a locale of en_GB. The first match wins. If nothing
                            // matches, selectedIndex keeps its current value, which is 0
                            // initially.
                            if(country.getCode().equals(Locale.getDefault().getCountry())) {
                                selectedIndex.set(list.indexOf(country));
                                break;
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        // A load failure is only logged. countries stays empty, so submit remains
                        // a no-op.
                        Timber.e(e, "Countries load error");
                    }
                })
        );
    }

    /**
     * Writes the same field that loadCountries preselects, so a later call replaces the
     * locale-based choice.
     */
    public void setSelectedIndex(int index) {
        selectedIndex.set(index);
    }
}
