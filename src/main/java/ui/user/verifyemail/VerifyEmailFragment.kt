/*
 * Hosts the email-verification screen: it gets its view model from the app's factory, binds the
 * layout to both the fragment and the view model, and turns each email emitted on resendSubject
 * into a dialog. In that dialog the user can edit the address before asking for a new code.
 * Pressing send passes the edited text back to requestVerification, so control runs from view
 * model to dialog and back.
 */
package ui.user.verifyemail

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProviders
import app.ui.base.ViewModelFragment
import app.ui.binding2.FragmentVerifyEmailBinding
import com.beltarex.rib.ui.app.App
import com.ribind.ribgate.R

class VerifyEmailFragment : ViewModelFragment<VerifyEmailViewModel>() {

    override fun createViewModel(): VerifyEmailViewModel {
        val factory = App.getComponent().getViewModelFactory()
        return ViewModelProviders.of(this, factory).get(VerifyEmailViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Subscribing in onCreate gives one subscription per fragment instance, made before any
        // view exists; a PublishSubject drops emissions made while nobody is subscribed.
        val sub = viewModel
                .resendSubject
                .subscribe { email -> showResendDialog(email) }
        addDisposable(sub)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val binding = FragmentVerifyEmailBinding.inflate(inflater, container, false)
        binding.setLifecycleOwner(this)
        binding.setFragment(this)
        binding.setViewModel(viewModel)
        setToolbar(binding.toolbar)
        setToolbarTitleRes(R.string.ribgate_verifyemail_title)
        return binding.root
    }

    private fun showResendDialog(email: String) {
        val view = layoutInflater.inflate(R.layout.view_email_field, null)
        // Field text is read when send is clicked, so edits typed into the dialog are what gets
        // sent, not the prefilled email.
        val field = view.findViewById<EditText>(R.id.email)!!
        field.setText(email)
        // activity!! throws if the fragment is detached when an email arrives.
        val dialog = AlertDialog.Builder(activity!!)
        dialog.setView(view)
        dialog.setPositiveButton(R.string.ribgate_verifyemail_send, { d, _ ->
            viewModel.requestVerification(field.getText().toString())
            d.dismiss()
        })
        dialog.setNegativeButton(android.R.string.cancel, DismissListener.INSTANCE)
        dialog.show()
    }

    private class DismissListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            dialog.dismiss()
        }

        companion object {
            /**
             * One stateless instance serves as the cancel button of every dialog.
             */
            val INSTANCE = DismissListener()
        }
    }
}
