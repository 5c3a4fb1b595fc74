/*
 * Builds the app's whole dependency graph in one place. The constructor wires providers from the
 * five modules given to Builder. Shared services are wrapped in DoubleCheck, so each one is
 * created once per component on its first get, while plain lambdas build a new object on every
 * get. The constructor then registers view model providers in a class-keyed map, which
 * getViewModelFactory passes to ViewModelFactory. The inject methods take objects from these
 * providers and hand them to activities, fragments, services, the boot receiver and App, through
 * injector helpers or setters.
 */
package com.beltarex.rib.ui.app;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.beltarex.ducklib.bt.BluetoothModule_ProvideBleScannerFactory;
import com.beltarex.ducklib.bt.BluetoothModule_ProvideGattConfigFactory;
import com.beltarex.ducklib.bt.BluetoothModule_ProvideGattInteractorFactoryFactory;
import com.beltarex.ducklib.bt.GattConfig;
import com.beltarex.ducklib.bt.GattInteractorFactory;
import com.beltarex.ducklib.bt.scanner.BleScanner;
import com.beltarex.rib.data.bluetooth.RIBBluetoothModule;
import com.beltarex.rib.data.bluetooth.RIBInteractiveDevice;
import com.beltarex.rib.data.devices.DevicesModule;
import com.beltarex.rib.data.devices.DevicesModule_ProvideDevicesRepositoryFactory;
import com.beltarex.rib.data.devices.DevicesRepositoryImpl;
import com.beltarex.rib.data.devices.DevicesRepositoryImpl_Factory;
import com.beltarex.rib.data.http.HttpApi;
import com.beltarex.rib.data.http.HttpApiModule;
import com.beltarex.rib.data.http.HttpApiProvider;
import com.beltarex.rib.device.BootBroadcastReceiver;
import com.beltarex.rib.device.BootReceiverInjector;
import com.beltarex.rib.device.DeviceManagerFactory;
import com.beltarex.rib.device.LogoutController;
import com.beltarex.rib.device.crashreporting.CrashReporter;
import com.beltarex.rib.device.crashreporting.CrashReporterFactory;
import com.beltarex.rib.device.fcm.EventsPipeline;
import com.beltarex.rib.device.fcm.FcmServiceFactory;
import com.beltarex.rib.device.fcm.FcmServiceInjector;
import com.beltarex.rib.device.fcm.RIBFirebaseMessagingService;
import com.beltarex.rib.device.geofence.ActionOnDeviceService;
import com.beltarex.rib.device.geofence.ActionOnDeviceServiceFactory;
import com.beltarex.rib.device.geofence.ActionOnDeviceServiceInjector;
import com.beltarex.rib.device.geofence.GeofenceManager;
import com.beltarex.rib.device.logging.CrashlyticsLogTreeFactory;
import com.beltarex.rib.device.logging.LoggerInitializer;
import com.beltarex.rib.device.logging.LoggerInitializerFactory;
import com.beltarex.rib.device.logging.ToastLogTreeFactory;
import com.beltarex.rib.device.shake.ShakeService;
import com.beltarex.rib.device.shake.ShakeServiceFactory;
import com.beltarex.rib.device.shake.ShakeServiceInjector;
import com.beltarex.rib.device.shake.ShakeSettings;
import com.beltarex.rib.presentation.photo.MapController;
import com.beltarex.rib.ui.gates.DeviceActivity;
import com.beltarex.rib.ui.gates.DeviceActivityInjector;
import com.beltarex.rib.ui.gates.addauth.AddPermissionViewModel;
import com.beltarex.rib.ui.gates.addauth.GateAccessViewModel;
import com.beltarex.rib.ui.gates.addauth.TemporaryAuthorizationViewModel;
import com.beltarex.rib.ui.gates.addmaintenance.GateAddMaintenanceViewModel;
import com.beltarex.rib.ui.gates.authorizations.AuthorizationsViewModel;
import com.beltarex.rib.ui.gates.authorizations.GatePermissionsMasterViewModel;
import com.beltarex.rib.ui.gates.computec.GateControlPresenter;
import com.beltarex.rib.ui.gates.computec.PlantsPresenterFactory;
import com.beltarex.rib.ui.gates.confirmpending.ConfirmPendingGateViewModel;
import com.beltarex.rib.ui.gates.confirmpending.PlantsStoreFactory;
import com.beltarex.rib.ui.gates.connect.GateConnector;
import com.beltarex.rib.ui.gates.connect.ReadingsPresenterFactory;
import com.beltarex.rib.ui.gates.control.ControlBoardViewModel;
import com.beltarex.rib.ui.gates.detail.GateDetailViewModel;
import com.beltarex.rib.ui.gates.device.DeviceFactory;
import com.beltarex.rib.ui.gates.device.TimezoneViewModel;
import com.beltarex.rib.ui.gates.devices.DevicesListViewModel;
import com.beltarex.rib.ui.gates.devices.GatesStateFactory;
import com.beltarex.rib.ui.gates.diagnostics.DiagnosticViewModel;
import com.beltarex.rib.ui.gates.firmwarecheck.FirmwareCheckViewModel;
import com.beltarex.rib.ui.gates.firmwareupdate.FirmwareUpdateViewModel;
import com.beltarex.rib.ui.gates.gatedetail.GateViewModel;
import com.beltarex.rib.ui.gates.gatedetail.GatesDependenciesFactory;
import com.beltarex.rib.ui.gates.gatedetail.GatesInjector;
import com.beltarex.rib.ui.gates.gatedetail.RemoteControlFragment2;
import com.beltarex.rib.ui.gates.gatelist.GateListViewModel;
import com.beltarex.rib.ui.gates.gatelist.GatesViewModelFactory;
import com.beltarex.rib.ui.gates.lanstatus.GateStatusViewModel;
import com.beltarex.rib.ui.gates.location.GateLocationViewModel;
import com.beltarex.rib.ui.gates.maintenance.list.MaintenanceListViewModel;
import com.beltarex.rib.ui.gates.parameters.GateParametersViewModel;
import com.beltarex.rib.ui.gates.parameters.UnitsFactory;
import com.beltarex.rib.ui.gates.plantname.GatesFragment;
import com.beltarex.rib.ui.gates.plantnotes.GateStatusFragment;
import com.beltarex.rib.ui.gates.registration.ContextStoreFactory;
import com.beltarex.rib.ui.gates.registration.GateRegistrationViewModel;
import com.beltarex.rib.ui.gates.registration.NewGateViewModel;
import com.beltarex.rib.ui.gates.registration.ReadingsStoreFactory;
import com.beltarex.rib.ui.gates.sensor.SensorFactory;
import com.beltarex.rib.ui.gates.sensor.StatisticsViewModel;
import com.beltarex.rib.ui.gates.wifi.RepositoryFactory;
import com.beltarex.rib.ui.gates.wifi.StorageFactory;
import com.beltarex.rib.ui.gates.wifi.WifiConfigViewModel;
import com.beltarex.rib.ui.gates.wifi.WifiStatusViewModel;
import com.beltarex.rib.ui.main.MainActivity;
import com.beltarex.rib.ui.main.MainActivityMembersInjector;
import com.beltarex.rib.ui.onboarding.OnboardingNavigator;
import com.beltarex.rib.ui.onboarding.OnboardingNavigatorFactory;
import com.beltarex.rib.ui.pwdreset.PwdResetActivity;
import com.beltarex.rib.ui.pwdreset.PwdResetActivity_MembersInjector;
import com.beltarex.rib.ui.pwdreset.code.CodeViewModel;
import com.beltarex.rib.ui.pwdreset.code.CodeViewModel_Factory;
import com.beltarex.rib.ui.pwdreset.done.PasswordResetRedirect_Factory;
import com.beltarex.rib.ui.pwdreset.done.PasswordResetRedirect;
import com.beltarex.rib.ui.pwdreset.password.PasswordViewModel;
import com.beltarex.rib.ui.pwdreset.password.PasswordViewModel_Factory;
import com.beltarex.rib.ui.pwdreset.request.EmailViewModel;
import com.beltarex.rib.ui.pwdreset.request.EmailViewModel_Factory;
import com.beltarex.rib.ui.pwdreset.request.PhoneViewModel;
import com.beltarex.rib.ui.pwdreset.request.PhoneViewModel_Factory;
import com.beltarex.rib.ui.user.login.LoginActivity;
import com.beltarex.rib.ui.user.login.LoginActivity_MembersInjector;
import com.beltarex.rib.ui.user.login.LoginViewModel;
import com.beltarex.rib.ui.user.login.LoginViewModel_Factory;
import com.beltarex.rib.ui.user.signup.SignupActivity;
import com.beltarex.rib.ui.user.signup.SignupActivity_MembersInjector;
import com.beltarex.rib.ui.user.signup.choice.ChoiceViewModel;
import com.beltarex.rib.ui.user.signup.choice.ChoiceViewModelFactory;
import com.beltarex.rib.ui.user.signup.details.DetailsViewModel_Factory;
import com.beltarex.rib.ui.user.signup.details2.DetailsViewModelFactory;
import com.beltarex.rib.ui.user.signup.finish.FinishFragment;
import com.beltarex.rib.ui.user.signup.permissions.PermissionsFragment;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Provider;

import account.session.AccessLevel;
import account.session.AccountRepository;
import account.session.IdentitiesRepository;
import account.session.SessionManager;
import account.session.SessionRepository;
import account.session.UserSession;
import app.access.AccessController;
import app.account.AccountManager;
import app.billing.BillingHelper;
import app.billing.PurchaseViewModel;
import app.billing.StoreFragment;
import app.country.data.CountryJsonRepository;
import app.country.data.DataModuleFactory;
import app.country.data.RepositoryProvider;
import app.data.api.ApiFactory;
import app.data.api.ApiModuleFactory;
import app.data.api.FirmwareRepositoryProvider;
import app.data.auth.AuthRepository;
import app.data.auth.AuthRepositoryFactory;
import app.data.auth.SignupRepository;
import app.data.auth.SignupRepositoryFactory;
import app.data.model.GateRemoteRepository;
import app.data.model.GateRepositoryProvider;
import app.data.model.ItemApiFactory;
import app.data.model.ModelFactory;
import app.device.ConnectionStateHandlerFactory;
import app.device.DeviceStorageProvider;
import app.device.MessageConverterProvider;
import app.device.MqttClientFactory;
import app.di.auth.AuthBindingFactory;
import app.di.auth.AuthStoreFactory;
import app.di.auth.ProfileModule;
import app.di.auth.SignupBindingFactory;
import app.di.module.PreferencesFactory;
import app.di.module.SessionModule;
import app.di.module.SessionPreferences;
import app.di.module.SessionStoreFactory;
import app.favorite.domain.FavoritesInteractor;
import app.firmware.update.FirmwareRepository;
import app.firmware.update.FirmwareUpdater;
import app.http.NetworkModule;
import app.http.NetworkServiceFactory;
import app.http.OkHttpClientFactory;
import app.http.RetrofitFactory;
import app.http.error.ErrorChannel;
import app.inject.AppModule;
import app.inject.ContextProvider;
import app.inject.SharedPreferencesProvider;
import app.json.GsonFactory;
import app.json.GsonProvider;
import app.location.FusedLocationClientFactory;
import app.location.LocationModule;
import app.location.LocationRepositoryFactory;
import app.location.LocationRepositoryProvider;
import app.location2.LocationProvider;
import app.login.LoginRepository;
import app.login.LoginRepositoryFactory;
import app.mqtt.session.builder.PresenterFactory;
import app.recovery.RecoveryService;
import app.recovery.RecoveryServiceFactory;
import app.state.AppStateManager;
import app.ui.edit.ProfileEditViewModel;
import app.ui.profile.ProfileEditFragment;
import countries.CountriesRepository;
import countries.CountryList;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import device.gateway.ConnectionTimer;
import device.gateway.DeviceGateway;
import device.gateway.DeviceManager;
import devicesetup.DeviceSetupInteractor;
import gates.GateRepository;
import gates.GateStatistics;
import gates.GatesManager;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import ui.ViewModelFactory;
import ui.company.CompanyDataViewModel;
import ui.settings.SettingsViewModel;
import ui.user.verifyemail.VerifyEmailViewModel;
import ui.user.verifyphone.VerifyPhoneViewModel;

/**
 * The app's object graph, written out as Dagger would generate it from the modules App hands to
 * the builder: one instance of each shared service (DoubleCheck), a factory per view model, and the
 * members injection of every inject target of AppComponent.
 */
public final class DaggerAppComponent implements AppComponent {
  /**
   * Not wrapped in DoubleCheck here, so whether the same Context comes back on each get rests on
   * what ContextProvider returns for AppModule.
   */
  private final Provider<Context> contextProvider;
  private final Provider<SharedPreferences> sharedPreferencesProvider;
  /**
   * Cached with DoubleCheck, so the one Gson built on first use feeds Retrofit, the country
   * storage, the MQTT message converter and the GATT config alike.
   */
  private final Provider<Gson> gsonProvider;
  private final Provider<OkHttpClient> okHttpClientProvider;
  private final Provider<Retrofit> retrofitProvider;
  private final Provider<HttpApi> httpApiProvider;
  private final Provider<ErrorChannel> errorChannelProvider;
  private final Provider<SessionPreferences> sessionPreferencesProvider;
  private final Provider<SessionRepository> sessionRepositoryProvider;
  /**
   * Cached, so every login, signup, reset and settings path that takes a SessionManager shares the
   * one built over the single SessionRepository.
   */
  private final Provider<SessionManager> sessionManagerProvider;
  /**
   * The field keeps its odd type name as it stands; it is unscoped and read only by the account
   * repository factory, whose result is cached.
   */
  private final Provider<app.di.auth.GateRepository> accountStoreProvider;
  private final Provider<AccountRepository> accountRepositoryProvider;
  private final Provider<AuthRepository> authRepositoryProvider;
  private final Provider<IdentitiesRepository> identitiesRepositoryProvider;
  /**
   * One UserSession per component, built from the cached account repository and one identities
   * repository taken at creation time.
   */
  private final Provider<UserSession> userSessionProvider;
  private final Provider<AccessController> accessControllerProvider;
  /**
   * A new AccountManager on each get, but every one wraps the same UserSession and SessionManager.
   */
  private final Provider<AccountManager> accountManagerProvider;
  private final Provider<LoginRepository> loginRepositoryProvider;
  private final Provider<SignupRepository> signupRepositoryProvider;
  private final Provider<RecoveryService> recoveryServiceProvider;
  private final Provider<CountryList> countryListProvider;
  private final Provider<GateRepository> gateRepositoryProvider;
  private final Provider<GatesManager> gatesManagerProvider;
  private final Provider<app.mqtt.session.SessionManager> mqttSessionManagerProvider;
  /**
   * The MQTT-side device manager, cached; distinct from device.gateway.DeviceManager held in
   * deviceManagerProvider.
   */
  private final Provider<app.device.DeviceManager> mqttDeviceManagerProvider;
  private final Provider<GattInteractorFactory<RIBInteractiveDevice>> gattInteractorFactoryProvider;
  private final Provider<BleScanner<RIBInteractiveDevice>> bleScannerProvider;
  private final Provider<DeviceGateway> deviceGatewayProvider;
  /**
   * The central device handle that most gate screens, presenters, services and MainActivity's app
   * state reach through.
   */
  private final Provider<DeviceManager> deviceManagerProvider;
  /**
   * Unscoped: each get builds a new AppStateManager over the shared DeviceManager and UserSession.
   */
  private final Provider<AppStateManager> appStateManagerProvider;
  /**
   * A single timer shared by DeviceActivity, GatesFragment and both gate control presenters, so
   * they all see the same timing state.
   */
  private final Provider<ConnectionTimer> connectionTimerProvider;
  private final Provider<FavoritesInteractor> favoritesInteractorProvider;
  private final Provider<ShakeSettings> shakeSettingsProvider;
  private final Provider<GeofenceManager> geofenceManagerProvider;
  private final Provider<EventsPipeline> eventsPipelineProvider;
  private final Provider<LogoutController> logoutControllerProvider;
  private final Provider<CrashReporter> crashReporterProvider;
  private final Provider<LoggerInitializer> loggerInitializerProvider;
  private final Provider<BillingHelper> billingHelperProvider;
  private final Provider<MapController> mapControllerProvider;
  private final Provider<FirmwareUpdater> firmwareUpdaterProvider;
  private final Provider<GateStatistics> gateStatisticsProvider;
  private final Provider<DeviceSetupInteractor> deviceSetupInteractorProvider;
  /**
   * Holds providers of LocationProvider objects, not a location source itself; each get wraps the
   * location repository in a new LocationProvider.
   */
  private final Provider<LocationProvider> locationProvider;
  /**
   * Filled once by putViewModels during construction; because it is a HashMap keyed by class, a
   * second put for the same class would replace the first.
   */
  private final Map<Class<? extends ViewModel>, Provider<ViewModel>> viewModels = new HashMap<>();

  /**
   * Private, so only Builder.build reaches it, and only after all five modules have passed the
   * builder checks.
   */
  private DaggerAppComponent(AppModule appModule, GsonProvider gsonModule, MqttClientFactory scanModule,
      RIBBluetoothModule bluetoothModule, NetworkModule networkModule) {
    // Every field is a blank final, so Java rejects any line that reads a provider before its
    // assignment; the order below therefore follows the dependency chain from context and Gson
    // through HTTP to sessions, gates and devices.
    contextProvider = ContextProvider.create(appModule);
    sharedPreferencesProvider = SharedPreferencesProvider.create(appModule);
    gsonProvider = DoubleCheck.provider(GsonFactory.create(gsonModule));
    okHttpClientProvider = DoubleCheck.provider(OkHttpClientFactory.create(networkModule));
    // Retrofit takes the cached Gson and OkHttpClient, so one client and one converter back the
    // single Retrofit instance.
    retrofitProvider = DoubleCheck.provider(new RetrofitFactory(networkModule, gsonProvider, okHttpClientProvider));
    // HttpApi sits on top of Retrofit and is cached; the auth, login, signup, recovery, gate,
    // firmware and devices factories all take this same provider.
    httpApiProvider = DoubleCheck.provider(new HttpApiProvider(new HttpApiModule(), retrofitProvider));
    errorChannelProvider = DoubleCheck.provider(NetworkServiceFactory.create(networkModule));

    // Unscoped, but its only reader is the cached session repository below, so the preferences
    // factory runs when that repository is first built.
    sessionPreferencesProvider = PreferencesFactory.create(sharedPreferencesProvider);
    // DoubleCheck calls SessionStoreFactory only on the first successful get, so one
    // SessionRepository serves the session manager and the MQTT device storage.
    sessionRepositoryProvider = DoubleCheck.provider(new SessionStoreFactory(new SessionModule(), sessionPreferencesProvider));
    sessionManagerProvider = DoubleCheck.provider(() -> new SessionManager(sessionRepositoryProvider.get()));

    // One ProfileModule instance is shared by the signup binding and the auth binding factories
    // below.
    ProfileModule profileModule = new ProfileModule();
    // Reads both the HTTP API and raw SharedPreferences; wrapped only indirectly, since the
    // account repository above it is cached.
    accountStoreProvider = AuthStoreFactory.create(httpApiProvider, sharedPreferencesProvider);
    accountRepositoryProvider = DoubleCheck.provider(SignupBindingFactory.create(profileModule, accountStoreProvider));
    // Unscoped; its value reaches UserSession through identitiesRepositoryProvider, which the
    // cached UserSession reads once.
    authRepositoryProvider = new AuthRepositoryFactory(httpApiProvider, sessionManagerProvider);
    identitiesRepositoryProvider = new AuthBindingFactory(profileModule, authRepositoryProvider);
    // Both repositories are read when the first UserSession is built; later gets return that same
    // object, so no second identities repository is pulled.
    userSessionProvider = DoubleCheck.provider(() -> new UserSession(accountRepositoryProvider.get(), identitiesRepositoryProvider.get()));
    accessControllerProvider = DoubleCheck.provider(() -> new AccessController(userSessionProvider.get()));
    accountManagerProvider = () -> new AccountManager(userSessionProvider.get(), sessionManagerProvider.get());
    loginRepositoryProvider = new LoginRepositoryFactory(httpApiProvider, sessionManagerProvider);
    signupRepositoryProvider = new SignupRepositoryFactory(httpApiProvider, sessionManagerProvider);
    recoveryServiceProvider = RecoveryServiceFactory.create(httpApiProvider);
    // Local providers, not fields: they are reachable only through the cached CountryList, so the
    // country JSON is loaded through one repository at most.
    Provider<CountryJsonRepository> countryJsonRepositoryProvider = new app.country.data.StorageFactory(contextProvider, gsonProvider);
    Provider<CountriesRepository> countriesRepositoryProvider = new DataModuleFactory(new RepositoryProvider(), countryJsonRepositoryProvider);
    countryListProvider = DoubleCheck.provider(() -> new CountryList(countriesRepositoryProvider.get()));

    // Remote gate data comes from the HTTP API; the gate repository built over it is unscoped.
    Provider<GateRemoteRepository> gateRemoteRepositoryProvider = ItemApiFactory.create(httpApiProvider);
    // The cached GatesManager keeps the repository it got first, while each DeviceSetupInteractor
    // gets its own gate repository from this provider.
    gateRepositoryProvider = new ModelFactory(new GateRepositoryProvider(), gateRemoteRepositoryProvider);
    gatesManagerProvider = DoubleCheck.provider(() -> new GatesManager(gateRepositoryProvider.get(), accessControllerProvider.get()));

    // The MQTT session manager is built from the scan module with a message converter over the
    // shared Gson and device storage backed by the session repository.
    mqttSessionManagerProvider = DoubleCheck.provider(new PresenterFactory(scanModule,
        new MessageConverterProvider(scanModule, gsonProvider),
        new DeviceStorageProvider(scanModule, sessionRepositoryProvider)));
    mqttDeviceManagerProvider = DoubleCheck.provider(new ConnectionStateHandlerFactory(mqttSessionManagerProvider));
    // Bluetooth chain: GATT config from Gson, then an interactor factory that also needs a
    // Context, then the BLE scanner over that factory; each step is cached, so one scanner exists
    // per component.
    Provider<GattConfig> gattConfigProvider = DoubleCheck.provider(new BluetoothModule_ProvideGattConfigFactory<>(bluetoothModule, gsonProvider));
    gattInteractorFactoryProvider = DoubleCheck.provider(new BluetoothModule_ProvideGattInteractorFactoryFactory<>(bluetoothModule, gattConfigProvider, contextProvider));
    bleScannerProvider = DoubleCheck.provider(new BluetoothModule_ProvideBleScannerFactory<>(bluetoothModule, gattInteractorFactoryProvider));
    // Unscoped, but read only by the cached gateway below, so DevicesRepositoryImpl is built when
    // the gateway is first built; it combines BLE scanning, the MQTT device manager and HTTP.
    Provider<DevicesRepositoryImpl> devicesRepositoryProvider = new DevicesRepositoryImpl_Factory(bleScannerProvider, mqttDeviceManagerProvider, httpApiProvider);
    deviceGatewayProvider = DoubleCheck.provider(new DevicesModule_ProvideDevicesRepositoryFactory(new DevicesModule(), devicesRepositoryProvider));
    // Joins the device gateway with the gates manager; both are cached, so the one DeviceManager
    // is tied to a single gateway and a single GatesManager.
    deviceManagerProvider = DoubleCheck.provider(() -> new DeviceManager(deviceGatewayProvider.get(), gatesManagerProvider.get()));
    appStateManagerProvider = () -> new AppStateManager(deviceManagerProvider.get(), userSessionProvider.get());
    // ConnectionTimer's no-argument constructor runs once, on the first get.
    connectionTimerProvider = DoubleCheck.provider(ConnectionTimer::new);

    favoritesInteractorProvider = () -> new FavoritesInteractor(accountRepositoryProvider.get());
    // Shake settings and the geofence manager both depend on the account repository; the geofence
    // manager also needs the gates manager.
    shakeSettingsProvider = DoubleCheck.provider(new ShakeServiceFactory(contextProvider, accountRepositoryProvider));
    geofenceManagerProvider = DoubleCheck.provider(new ActionOnDeviceServiceFactory(accountRepositoryProvider, gatesManagerProvider, contextProvider));
    // FcmServiceFactory takes no inputs; the cached EventsPipeline is shared by the FCM service,
    // DeviceActivity and MainActivity.
    eventsPipelineProvider = DoubleCheck.provider(new FcmServiceFactory());
    // Not wrapped in DoubleCheck, so whether App and SettingsViewModel share one logout controller
    // depends on DeviceManagerFactory.
    logoutControllerProvider = DeviceManagerFactory.create(contextProvider);
    crashReporterProvider = DoubleCheck.provider(CrashReporterFactory.create(contextProvider));
    // The logger initializer is built from two log tree factories, one of which needs a Context;
    // it is cached and injected into App.
    loggerInitializerProvider = DoubleCheck.provider(new LoggerInitializerFactory(new CrashlyticsLogTreeFactory(), ToastLogTreeFactory.create(contextProvider)));
    billingHelperProvider = DoubleCheck.provider(() -> new BillingHelper(contextProvider.get()));
    // Unscoped: each RemoteControlFragment2 injection gets a new MapController over the shared
    // GatesManager.
    mapControllerProvider = () -> new MapController(gatesManagerProvider.get());

    // Firmware data comes from the HTTP API; this local repository is asked again each time a new
    // FirmwareUpdater is built.
    Provider<FirmwareRepository> firmwareRepositoryProvider = new ApiModuleFactory(new FirmwareRepositoryProvider(), ApiFactory.create(httpApiProvider));
    firmwareUpdaterProvider = () -> new FirmwareUpdater(firmwareRepositoryProvider.get(), deviceManagerProvider.get());
    // A new GateStatistics on each get, used only by GateAddMaintenanceViewModel, combining the
    // shared session, device manager and gates manager.
    gateStatisticsProvider = () -> new GateStatistics(userSessionProvider.get(), deviceManagerProvider.get(), gatesManagerProvider.get());
    deviceSetupInteractorProvider = () -> new DeviceSetupInteractor(gateRepositoryProvider.get(), userSessionProvider.get());
    // One LocationModule feeds both the fused location client factory and the repository provider.
    LocationModule locationModule = new LocationModule();
    Provider<app.location2.LocationRepository> locationRepositoryProvider = new LocationRepositoryProvider(locationModule,
        new LocationRepositoryFactory(new FusedLocationClientFactory(locationModule, contextProvider)));
    locationProvider = () -> new LocationProvider(locationRepositoryProvider.get());

    // Must stay last: several registrations pass provider fields into factory constructors, which
    // read the fields at that moment. Called any earlier, they would receive null because
    // putViewModels is a method call that the compiler does not order against the assignments.
    putViewModels();
  }

  /**
   * The Class<T> key ties each provider to its own view model type, and provider::get widens it to
   * Provider<ViewModel> for the map. Evaluating that method reference with a null provider throws
   * NullPointerException at registration rather than later.
   */
  private <T extends ViewModel> void put(Class<T> viewModelClass, Provider<? extends T> provider) {
    viewModels.put(viewModelClass, provider::get);
  }

  /**
   * A new view model on each get; ViewModelProviders keeps one per fragment.
   */
  private void putViewModels() {
    // Onboarding and choice factories take no providers, so their view models need nothing from
    // the graph.
    put(OnboardingNavigator.class, OnboardingNavigatorFactory.create());
    put(LoginViewModel.class, new LoginViewModel_Factory(loginRepositoryProvider, sessionManagerProvider, contextProvider));
    put(ChoiceViewModel.class, ChoiceViewModelFactory.create());
    // Two classes share the simple name DetailsViewModel, so both are fully qualified; they are
    // separate keys and do not overwrite each other.
    put(com.beltarex.rib.ui.user.signup.details.DetailsViewModel.class, DetailsViewModel_Factory.create(contextProvider));
    put(com.beltarex.rib.ui.user.signup.details2.DetailsViewModel.class, DetailsViewModelFactory.create(contextProvider, signupRepositoryProvider, sessionManagerProvider));
    // The four password reset steps all share the recovery service provider; only the phone step
    // also needs the country list.
    put(EmailViewModel.class, new EmailViewModel_Factory(recoveryServiceProvider, contextProvider));
    put(PhoneViewModel.class, new PhoneViewModel_Factory(recoveryServiceProvider, contextProvider, countryListProvider));
    put(CodeViewModel.class, new CodeViewModel_Factory(recoveryServiceProvider, contextProvider));
    put(PasswordViewModel.class, new PasswordViewModel_Factory(recoveryServiceProvider, contextProvider));
    put(PasswordResetRedirect.class, PasswordResetRedirect_Factory.create(sessionManagerProvider));
    // Lambda registrations read the providers at creation time, so each new view model gets the
    // cached UserSession and CountryList but a new AccountManager.
    put(VerifyEmailViewModel.class, () -> new VerifyEmailViewModel(userSessionProvider.get()));
    put(VerifyPhoneViewModel.class, () -> new VerifyPhoneViewModel(userSessionProvider.get(), countryListProvider.get(), contextProvider.get()));
    put(CompanyDataViewModel.class, () -> new CompanyDataViewModel(accountManagerProvider.get(), contextProvider.get()));
    put(SettingsViewModel.class, () -> new SettingsViewModel(accountManagerProvider.get(), sessionManagerProvider.get(), logoutControllerProvider.get()));
    // The constructor reference means ProfileEditViewModel gets nothing from the graph;
    // ProfileEditFragment gets its AccountManager through inject instead.
    put(ProfileEditViewModel.class, ProfileEditViewModel::new);

    // The gate list needs six providers, including shake settings and the access controller,
    // alongside favourites and the session.
    put(GateListViewModel.class, new GatesViewModelFactory(gatesManagerProvider, favoritesInteractorProvider, userSessionProvider, shakeSettingsProvider, contextProvider, accessControllerProvider));
    put(ConfirmPendingGateViewModel.class, new PlantsStoreFactory(gatesManagerProvider, contextProvider));
    put(NewGateViewModel.class, ContextStoreFactory.create(contextProvider));
    // Registration goes through DeviceSetupInteractor, so each new view model gets a new
    // interactor over a new gate repository.
    put(GateRegistrationViewModel.class, ReadingsStoreFactory.create(deviceSetupInteractorProvider));
    // GateViewModel and GateDetailViewModel use overlapping inputs; the first goes through a
    // factory, the second builds directly from the cached instances.
    put(GateViewModel.class, GatesDependenciesFactory.create(accessControllerProvider, favoritesInteractorProvider, geofenceManagerProvider, deviceManagerProvider, shakeSettingsProvider));
    put(GateDetailViewModel.class, () -> new GateDetailViewModel(shakeSettingsProvider.get(), geofenceManagerProvider.get(), accessControllerProvider.get(), deviceManagerProvider.get(), contextProvider.get()));
    put(GateLocationViewModel.class, () -> new GateLocationViewModel(locationProvider.get(), gatesManagerProvider.get(), contextProvider.get()));
    put(GatePermissionsMasterViewModel.class, () -> new GatePermissionsMasterViewModel(gatesManagerProvider.get(), contextProvider.get()));
    put(AuthorizationsViewModel.class, () -> new AuthorizationsViewModel(contextProvider.get(), gatesManagerProvider.get()));
    put(GateAccessViewModel.class, () -> new GateAccessViewModel(countryListProvider.get()));
    put(AddPermissionViewModel.class, () -> new AddPermissionViewModel(gatesManagerProvider.get()));
    put(TemporaryAuthorizationViewModel.class, () -> new TemporaryAuthorizationViewModel(gatesManagerProvider.get()));
    put(MaintenanceListViewModel.class, () -> new MaintenanceListViewModel(gatesManagerProvider.get(), deviceManagerProvider.get(), contextProvider.get()));
    // GateStatistics is unscoped, so each new maintenance view model computes from its own
    // statistics object.
    put(GateAddMaintenanceViewModel.class, () -> new GateAddMaintenanceViewModel(gateStatisticsProvider.get(), contextProvider.get()));
    put(PurchaseViewModel.class, () -> new PurchaseViewModel(billingHelperProvider.get(), gatesManagerProvider.get()));

    // Both presenters take the same five providers in the same order, so they share the cached
    // DeviceManager, access controller, GatesManager and ConnectionTimer.
    put(GateControlPresenter.class, new PlantsPresenterFactory(deviceManagerProvider, accessControllerProvider, gatesManagerProvider, connectionTimerProvider, contextProvider));
    put(GateConnector.class, new ReadingsPresenterFactory(deviceManagerProvider, accessControllerProvider, gatesManagerProvider, connectionTimerProvider, contextProvider));
    put(TimezoneViewModel.class, new DeviceFactory(deviceManagerProvider, contextProvider));
    put(DevicesListViewModel.class, new GatesStateFactory(deviceManagerProvider, userSessionProvider));
    put(GateParametersViewModel.class, new UnitsFactory(contextProvider, accessControllerProvider, deviceManagerProvider, gatesManagerProvider));
    put(StatisticsViewModel.class, new SensorFactory(contextProvider, deviceManagerProvider));
    put(WifiStatusViewModel.class, new RepositoryFactory(deviceManagerProvider, contextProvider));
    // WifiConfigViewModel also takes the gates manager, while WifiStatusViewModel uses only the
    // device manager and context.
    put(WifiConfigViewModel.class, new StorageFactory(deviceManagerProvider, gatesManagerProvider, contextProvider));
    put(ControlBoardViewModel.class, () -> new ControlBoardViewModel(contextProvider.get(), deviceManagerProvider.get()));
    put(DiagnosticViewModel.class, () -> new DiagnosticViewModel(contextProvider.get(), deviceManagerProvider.get()));
    // Each firmware check or update view model gets its own FirmwareUpdater, but all of them drive
    // the one DeviceManager.
    put(FirmwareCheckViewModel.class, () -> new FirmwareCheckViewModel(firmwareUpdaterProvider.get(), deviceManagerProvider.get()));
    put(FirmwareUpdateViewModel.class, () -> new FirmwareUpdateViewModel(firmwareUpdaterProvider.get()));
    put(GateStatusViewModel.class, () -> new GateStatusViewModel(deviceManagerProvider.get()));
  }

  /**
   * The only way to create this component, since its constructor is private.
   */
  public static Builder builder() {
    return new Builder();
  }

  @Override
  public void inject(BootBroadcastReceiver receiver) {
    // Boot handling receives the cached shake settings and geofence manager, the same objects the
    // rest of the app uses.
    BootReceiverInjector.injectShakeService(receiver, shakeSettingsProvider.get());
    BootReceiverInjector.injectGeofenceService(receiver, geofenceManagerProvider.get());
  }

  @Override
  public void inject(ShakeService receiver) {
    // Favourites is unscoped, so each service injection builds a new FavoritesInteractor; the
    // device and gates managers are shared.
    ShakeServiceInjector.injectFavoritesManager(receiver, favoritesInteractorProvider.get());
    ShakeServiceInjector.injectShakeDetector(receiver, deviceManagerProvider.get());
    ShakeServiceInjector.injectGatesManager(receiver, gatesManagerProvider.get());
  }

  @Override
  public void inject(ActionOnDeviceService service) {
    // Same three dependencies as ShakeService, passed in a different order through a separate
    // injector.
    ActionOnDeviceServiceInjector.injectGeofenceHelper(service, deviceManagerProvider.get());
    ActionOnDeviceServiceInjector.injectGatesManager(service, gatesManagerProvider.get());
    ActionOnDeviceServiceInjector.injectFavoritesManager(service, favoritesInteractorProvider.get());
  }

  @Override
  public void inject(RIBFirebaseMessagingService service) {
    // Hands the service the shared EventsPipeline, so messages it passes on reach the same
    // pipeline MainActivity and DeviceActivity hold.
    FcmServiceInjector.injectMessagingHandler(service, eventsPipelineProvider.get());
  }

  @Override
  public void inject(App app) {
    // App gets the logger initializer, crash reporter, SessionManager, logout controller and error
    // channel under the injector method names as they stand.
    AppInjector.injectLoggerInitializer(app, loggerInitializerProvider.get());
    AppInjector.injectCrashReporter(app, crashReporterProvider.get());
    AppInjector.injectEventTracker(app, sessionManagerProvider.get());
    AppInjector.injectDeviceManager(app, logoutControllerProvider.get());
    AppInjector.injectPushHelper(app, errorChannelProvider.get());
  }

  @Override
  public void inject(DeviceActivity activity) {
    // DeviceActivity gets the shared DeviceManager, events pipeline, error channel and connection
    // timer.
    DeviceActivityInjector.injectDeviceCache(activity, deviceManagerProvider.get());
    DeviceActivityInjector.injectFcmHandler(activity, eventsPipelineProvider.get());
    DeviceActivityInjector.injectErrorHandler(activity, errorChannelProvider.get());
    DeviceActivityInjector.injectDeviceTimeoutHandler(activity, connectionTimerProvider.get());
  }

  @Override
  public void inject(RemoteControlFragment2 fragment) {
    // Each injection creates a new MapController and FavoritesInteractor, while the access
    // controller is shared.
    GatesInjector.injectGeofence(fragment, mapControllerProvider.get());
    GatesInjector.injectNotifications(fragment, favoritesInteractorProvider.get());
    GatesInjector.injectPermissionsManager(fragment, accessControllerProvider.get());
  }

  @Override
  public void inject(GatesFragment fragment) {
    // Set through fragment setters rather than an injector helper, with the shared GatesManager
    // and ConnectionTimer.
    fragment.setGatesManager(gatesManagerProvider.get());
    fragment.setDeviceTimeoutHandler(connectionTimerProvider.get());
  }

  @Override
  public void inject(GateStatusFragment fragment) {
    fragment.setGatesManager(gatesManagerProvider.get());
  }

  @Override
  public void inject(MainActivity activity) {
    MainActivityMembersInjector.injectSessionManager(activity, sessionManagerProvider.get());
    // AppStateManager is unscoped, so each MainActivity injection builds a new one over the shared
    // DeviceManager and UserSession.
    MainActivityMembersInjector.injectAppSetup(activity, appStateManagerProvider.get());
    MainActivityMembersInjector.injectShakeHelper(activity, shakeSettingsProvider.get());
    MainActivityMembersInjector.injectEventsPipeline(activity, eventsPipelineProvider.get());
    MainActivityMembersInjector.injectErrorHandler(activity, errorChannelProvider.get());
  }

  @Override
  public void inject(PwdResetActivity activity) {
    // Each of the three auth-flow activities receives only the shared error channel.
    PwdResetActivity_MembersInjector.injectViewModel(activity, errorChannelProvider.get());
  }

  @Override
  public void inject(LoginActivity activity) {
    LoginActivity_MembersInjector.injectNavigator(activity, errorChannelProvider.get());
  }

  @Override
  public void inject(SignupActivity activity) {
    SignupActivity_MembersInjector.injectNavigator(activity, errorChannelProvider.get());
  }

  /**
   * The body is empty, so these two fragments receive nothing from the graph.
   */
  @Override
  public void inject(PermissionsFragment fragment) {
  }

  @Override
  public void inject(FinishFragment fragment) {
  }

  @Override
  public void inject(ProfileEditFragment fragment) {
    // ProfileEditFragment receives a new AccountManager built over the shared session objects.
    fragment.setSettingsManager(accountManagerProvider.get());
  }

  @Override
  public void inject(StoreFragment fragment) {
    // Shares the one BillingHelper that PurchaseViewModel instances also receive.
    fragment.setBillingHelper(billingHelperProvider.get());
  }

  @Override
  public ViewModelProvider.Factory getViewModelFactory() {
    // Builds a new ViewModelFactory on each call, always over the same viewModels map filled in
    // the constructor.
    return new ViewModelFactory(viewModels);
  }

  /**
   * Collects the five modules; setters may be called in any order, and calling one again keeps the
   * last value.
   */
  public static final class Builder {
    private AppModule appModule;
    private GsonProvider gsonProvider;
    private MqttClientFactory scanModule;
    private RIBBluetoothModule bluetoothModule;
    private NetworkModule networkModule;

    private Builder() {
    }

    public Builder setAppModule(AppModule appModule) {
      // Preconditions.checkNotNull throws NullPointerException at once, so a null module fails at
      // the setter rather than at build.
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }

    public Builder setGsonProvider(GsonProvider gsonProvider) {
      this.gsonProvider = Preconditions.checkNotNull(gsonProvider);
      return this;
    }

    public Builder setScanModule(MqttClientFactory scanModule) {
      this.scanModule = Preconditions.checkNotNull(scanModule);
      return this;
    }

    public Builder setBluetoothModule(RIBBluetoothModule bluetoothModule) {
      this.bluetoothModule = Preconditions.checkNotNull(bluetoothModule);
      return this;
    }

    public Builder setNetworkModule(NetworkModule networkModule) {
      this.networkModule = Preconditions.checkNotNull(networkModule);
      return this;
    }

    /**
     * Each build creates a separate DaggerAppComponent with its own DoubleCheck caches, so calling
     * it twice gives two independent sets of singletons.
     */
    public AppComponent build() {
      // Each check throws IllegalStateException naming the module class if its setter was never
      // called, so all five setters must run before build.
      Preconditions.checkBuilderRequirement(appModule, AppModule.class);
      Preconditions.checkBuilderRequirement(gsonProvider, GsonProvider.class);
      Preconditions.checkBuilderRequirement(scanModule, MqttClientFactory.class);
      Preconditions.checkBuilderRequirement(bluetoothModule, RIBBluetoothModule.class);
      Preconditions.checkBuilderRequirement(networkModule, NetworkModule.class);
      return new DaggerAppComponent(appModule, gsonProvider, scanModule, bluetoothModule, networkModule);
    }
  }
}
