/*
 * Builds data binding objects for this module's layouts by mapping Android layout resource ids to
 * binding classes. getDataBinder turns a layout id into a local id from 1 to 70 through layoutIds,
 * splits those ids into two blocks, and passes the call to createGroupOneBinding or
 * createGroupTwoBinding. Each of these checks the root view's tag against the expected string
 * before it constructs the binding. getLayoutId goes the other way, from a tag string to a layout
 * id, through the lazily built LayoutTagMap. Layouts not listed here yield null or 0, and
 * collectDependencies names the other mappers that can serve them.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBinderMapper;
import androidx.databinding.ViewDataBinding;

import com.ribind.ribgate.R;

import app.ui.binding2.ActivitySingleFragmentToolbarBinding;
import app.ui.binding2.AboutBinding;
import app.ui.binding2.BleInfoItemBinding;
import app.ui.binding2.DeviceListBinding;
import app.ui.binding2.FragmentEdbappCommandsBinding;
import app.ui.binding2.FragmentEmailInputBinding;
import app.ui.binding2.FragmentGateAddPermissionActionBinding;
import app.ui.binding2.FragmentGateFirmwareUpdateBindingImpl;
import app.ui.binding2.FragmentGateParametersBinding;
import app.ui.binding2.FragmentGatePermissionsBinding;
import app.ui.binding2.FragmentGatePermissionsMasterBinding;
import app.ui.binding2.FragmentGateRegistrationBinding2;
import app.ui.binding2.FragmentGateStatisticsBinding;
import app.ui.binding2.FragmentGateTimezoneBinding;
import app.ui.binding2.FragmentLoadingBinding;
import app.ui.binding2.FragmentLoginBindingImpl;
import app.ui.binding2.FragmentOnboardingPageBinding;
import app.ui.binding2.FragmentOneTextFieldEditBinding;
import app.ui.binding2.FragmentPermissionsBinding2;
import app.ui.binding2.FragmentPhoneInputBinding;
import app.ui.binding2.FragmentRemoteControlMasterBinding;
import app.ui.binding2.FragmentSignupProfileBinding2;
import app.ui.binding2.FragmentSignupUserDataBinding;
import app.ui.binding2.FragmentUnauthorizedBinding;
import app.ui.binding2.FragmentVerifyEmailBinding;
import app.ui.binding2.FragmentVerifyPhoneBinding2;
import app.ui.binding2.FragmentWelcomeBinding;
import app.ui.binding2.FragmentWifiConfigBinding;
import app.ui.binding2.GateAccessBindingImpl;
import app.ui.binding2.GateAddPermissionBindingImpl;
import app.ui.binding2.GateAvailabilityBinding;
import app.ui.binding2.GateCommandsBinding;
import app.ui.binding2.GateConfirmBindingImpl;
import app.ui.binding2.GateControlBoardBindingImpl;
import app.ui.binding2.GateDetailBinding;
import app.ui.binding2.GateDetailBindingImpl;
import app.ui.binding2.GateDividerBinding;
import app.ui.binding2.GateFormBinding;
import app.ui.binding2.GateItemBinding;
import app.ui.binding2.GateItemBinding2;
import app.ui.binding2.GateItemBindingImpl;
import app.ui.binding2.GateListItemBinding2;
import app.ui.binding2.GateMaintenanceDetailBindingImpl;
import app.ui.binding2.GateScreenBinding;
import app.ui.binding2.GateSelectionBinding;
import app.ui.binding2.GateSettingsBinding;
import app.ui.binding2.GateStatusBinding;
import app.ui.binding2.GateStatusBinding2;
import app.ui.binding2.GateStatusItemBindingImpl;
import app.ui.binding2.GatesListFragmentBindingImpl;
import app.ui.binding2.InfoItemBinding;
import app.ui.binding2.ListItemBooleanParamBinding;
import app.ui.binding2.ListItemErrorStatusBinding;
import app.ui.binding2.ListItemIntParamBinding;
import app.ui.binding2.ListItemMaintenanceBinding;
import app.ui.binding2.ListItemParamGroupBinding;
import app.ui.binding2.ListItemStatusCategoryBinding;
import app.ui.binding2.ListItemStringParamBinding;
import app.ui.binding2.LoadingFragmentBinding;
import app.ui.binding2.LoadingFragmentBindingImpl;
import app.ui.binding2.LoginFormBinding;
import app.ui.binding2.MaintenanceListBinding;
import app.ui.binding2.OnboardingBinding2;
import app.ui.binding2.PasswordResetBinding;
import app.ui.binding2.PasswordResetBindingImpl;
import app.ui.binding2.PasswordResetConfirmBinding;
import app.ui.binding2.PendingGateListItemBinding;
import app.ui.binding2.RequestIdFragmentBindingImpl;
import app.ui.binding2.SignupBinding;
import app.ui.binding2.StoreListBinding;

import app.gate.common.ui.BaseDataBinderMapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Answers the data binding runtime through the overridden DataBinderMapper methods. It keeps no
 * instance fields, so its behavior comes only from the two static tables and the switch
 * statements, and any two instances give the same answers.
 */
public class GateDataBinderMapper extends DataBinderMapper {

	/**
	 * Translates R.layout ids into the local ids 1 to 70 that the switch statements use.
	 * SparseIntArray.get returns 0 for a key that was never put, so 0 acts as "not handled by this
	 * mapper" and no real entry may use 0. The initial capacity of 70 equals the number of
	 * entries, so the static block fills it without needing to grow.
	 */
	private static final SparseIntArray layoutIds = new SparseIntArray(70);

	static {
		// Local ids are assigned consecutively from 1 to 70 with no gaps. Each one must equal the
		// case label that builds the binding for the same layout, and its value alone decides
		// which of the two group methods receives the layout.
		layoutIds.put(R.layout.activity_main, 1);

		// Every later put follows the same rule: a layout's value here, its case label and its tag
		// literal in the group method must all describe one layout, or lookups for it fail or
		// build the wrong binding.
		layoutIds.put(R.layout.activity_single_fragment_toolbar, 2);

		layoutIds.put(R.layout.device_list_item, 3);

		layoutIds.put(R.layout.fragment_company_data, 4);

		layoutIds.put(R.layout.fragment_computec_commands, 5);

		layoutIds.put(R.layout.fragment_confirm_code, 6);

		layoutIds.put(R.layout.fragment_confirm_pending_gate, 7);

		layoutIds.put(R.layout.fragment_devices_list, 8);

		layoutIds.put(R.layout.fragment_edbapp_commands, 9);

		layoutIds.put(R.layout.fragment_email_input, 10);

		layoutIds.put(R.layout.fragment_gate_add_maintenance, 11);

		layoutIds.put(R.layout.fragment_gate_add_permission, 12);

		layoutIds.put(R.layout.fragment_gate_add_permission_action, 13);

		layoutIds.put(R.layout.fragment_gate_add_permission_temp, 14);

		layoutIds.put(R.layout.fragment_gate_control_board, 15);

		layoutIds.put(R.layout.fragment_gate_diagnostic, 16);

		layoutIds.put(R.layout.fragment_gate_firmware_check, 17);

		layoutIds.put(R.layout.fragment_gate_firmware_update, 18);

		layoutIds.put(R.layout.fragment_gate_location, 19);

		layoutIds.put(R.layout.fragment_gate_maintenance_detail, 20);

		layoutIds.put(R.layout.fragment_gate_maintenances, 21);

		layoutIds.put(R.layout.fragment_gate_parameters, 22);

		layoutIds.put(R.layout.fragment_gate_permissions, 23);

		layoutIds.put(R.layout.fragment_gate_permissions_master, 24);

		layoutIds.put(R.layout.fragment_gate_registration, 25);

		layoutIds.put(R.layout.fragment_gate_settings, 26);

		layoutIds.put(R.layout.fragment_gate_statistics, 27);

		layoutIds.put(R.layout.fragment_gate_timezone, 28);

		layoutIds.put(R.layout.fragment_gates_list, 29);

		layoutIds.put(R.layout.fragment_lan_status, 30);

		layoutIds.put(R.layout.fragment_login, 31);

		layoutIds.put(R.layout.fragment_new_gate, 32);

		layoutIds.put(R.layout.fragment_new_password, 33);

		layoutIds.put(R.layout.fragment_onboarding, 34);

		layoutIds.put(R.layout.fragment_onboarding_page, 35);

		layoutIds.put(R.layout.fragment_one_text_field_edit, 36);

		layoutIds.put(R.layout.fragment_permissions, 37);

		layoutIds.put(R.layout.fragment_phone_input, 38);

		layoutIds.put(R.layout.fragment_pwd_reset_complete, 39);

		layoutIds.put(R.layout.fragment_remote_control, 40);

		layoutIds.put(R.layout.fragment_remote_control_master, 41);

		layoutIds.put(R.layout.fragment_request_id, 42);

		layoutIds.put(R.layout.fragment_settings, 43);

		layoutIds.put(R.layout.fragment_signup_profile, 44);

		layoutIds.put(R.layout.fragment_signup_user_data, 45);

		layoutIds.put(R.layout.fragment_signup_user_type, 46);

		layoutIds.put(R.layout.fragment_store, 47);

		layoutIds.put(R.layout.fragment_unauthorized, 48);

		layoutIds.put(R.layout.fragment_verify_email, 49);

		// Id 50 is the last one sent to createGroupOneBinding, because (50 - 1) / 50 = 0 in
		// getDataBinder.
		layoutIds.put(R.layout.fragment_verify_phone, 50);

		// Id 51 starts the second block, because (51 - 1) / 50 = 1, so this layout and every later
		// one is built in createGroupTwoBinding.
		layoutIds.put(R.layout.fragment_welcome, 51);

		layoutIds.put(R.layout.fragment_wifi_config, 52);

		layoutIds.put(R.layout.fragment_wifi_status, 53);

		layoutIds.put(R.layout.gate_list_item, 54);

		layoutIds.put(R.layout.list_item_active_status, 55);

		layoutIds.put(R.layout.list_item_authorization, 56);

		layoutIds.put(R.layout.list_item_boolean_param, 57);

		layoutIds.put(R.layout.list_item_error_status, 58);

		layoutIds.put(R.layout.list_item_float_param, 59);

		layoutIds.put(R.layout.list_item_info_status, 60);

		layoutIds.put(R.layout.list_item_int_param, 61);

		layoutIds.put(R.layout.list_item_list_param, 62);

		layoutIds.put(R.layout.list_item_maintenance, 63);

		layoutIds.put(R.layout.list_item_param_group, 64);

		layoutIds.put(R.layout.list_item_status_category, 65);

		layoutIds.put(R.layout.list_item_store, 66);

		layoutIds.put(R.layout.list_item_string_param, 67);

		layoutIds.put(R.layout.list_item_wifi, 68);

		layoutIds.put(R.layout.list_separator, 69);

		// The highest local id in use. A layout added with id 71 would also be sent to
		// createGroupTwoBinding, since (71 - 1) / 50 = 1, so its case would have to go there.
		layoutIds.put(R.layout.pending_gate_list_item, 70);

	}

	/**
	 * Builds the binding for local ids 1 to 50. Every case follows one pattern: the root view's
	 * tag must equal the string layout/<layout name>_0 for that layout, or an
	 * IllegalArgumentException names the layout and shows the tag received. equals is called on
	 * the string literal, so a tag of any other type fails the comparison instead of causing a
	 * ClassCastException. getDataBinder has already rejected a null tag before it calls this
	 * method.
	 */
	private final ViewDataBinding createGroupOneBinding(DataBindingComponent component, View view, int localizedLayoutId, Object tag) {
		// Only ids 1 to 50 have cases here, so any other id falls through the switch to the final
		// null.
		switch (localizedLayoutId) {
			// Each case either returns inside the if or throws after it, so no case falls through
			// into the next one and no break statements are needed.
			case 1: {
				if ("layout/activity_main_0".equals(tag)) {
					return new LoadingFragmentBinding(component, view);
				}
				// Reached when the layout id matched but the tag names a different layout or is
				// not the expected string, for example a tag of layout/fragment_login_0 on a view
				// requested as activity_main. The mismatch is reported, and no binding is
				// constructed over a view tree with a different layout.
				throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
			}
			// Every case from here on repeats the pattern of case 1 with its own layout and
			// binding class. When one is edited, the tag literal, the layout named in the message
			// and the local id must all refer to the same layout.
			case  2: {
				if ("layout/activity_single_fragment_toolbar_0".equals(tag)) {
					return new ActivitySingleFragmentToolbarBinding(component, view);
				}
				throw new IllegalArgumentException("The tag for activity_single_fragment_toolbar is invalid. Received: " + tag);
			}
			case  3: {
				if ("layout/device_list_item_0".equals(tag)) {
					return new GateDetailBindingImpl(component, view);
				}
				throw new IllegalArgumentException("The tag for device_list_item is invalid. Received: " + tag);
			}
			case  4: {
				if ("layout/fragment_company_data_0".equals(tag)) {
					return new GateFormBinding(component, view);
				}
				throw new IllegalArgumentException("The tag for fragment_company_data is invalid. Received: " + tag);
			}
			case  5: {
				if ("layout/fragment_computec_commands_0".equals(tag)) {
					return new GateAccessBindingImpl(component, view);
				}
				throw new IllegalArgumentException("The tag for fragment_computec_commands is invalid. Received: " + tag);
			}
			case  6: {
				if ("layout/fragment_confirm_code_0".equals(tag)) {
					return new PasswordResetBindingImpl(component, view);
				}
				throw new IllegalArgumentException("The tag for fragment_confirm_code is invalid. Received: " + tag);
			}
			case  7: {
				if ("layout/fragment_confirm_pending_gate_0".equals(tag)) {
					return new GateConfirmBindingImpl(component, view);
				}
				throw new IllegalArgumentException("The tag for fragment_confirm_pending_gate is invalid. Received: " + tag);
			}
			case  8: {
				if ("layout/fragment_devices_list_0".equals(tag)) {
					return new DeviceListBinding(component, view);
				}
				throw new IllegalArgumentException("The tag for fragment_devices_list is invalid. Received: " + tag);
			}
			case  9: {
				if ("layout/fragment_edbapp_commands_0".equals(tag)) {
					return new FragmentEdbappCommandsBinding(component, view);
				}
				throw new IllegalArgumentException("The tag for fragment_edbapp_commands is invalid. Received: " + tag);
			}
			case  10: {
				if ("layout/fragment_email_input_0".equals(tag)) {
					return new FragmentEmailInputBinding(component, view);
				}
				throw new IllegalArgumentException("The tag for fragment_email_input is invalid. Received: " + tag);
			}
			case  11: {
				if ("layout/fragment_gate_add_maintenance_0".equals(tag)) {
					return new FragmentLoadingBinding(component, view);
				}
				throw new IllegalArgumentException("The tag for fragment_gate_add_maintenance is invalid. Received: " + tag);
			}
			case  12: {
				if ("layout/fragment_gate_add_permission_0".equals(tag)) {
					return new GateAddPermissionBindingImpl(component, view);
				}
				throw new IllegalArgumentException("The tag for fragment_gate_add_permission is invalid. Received: " + tag);
			}
			case  13: {
				if ("layout/fragment_gate_add_permission_action_0".equals(tag)) {
					return new FragmentGateAddPermissionActionBinding(component, view);
				}
				throw new IllegalArgumentException("The tag for fragment_gate_add_permission_action is invalid. Received: " + tag);
			}
			case  14: {
				if ("layout/fragment_gate_add_permission_temp_0".equals(tag)) {
					return new GateDetailBinding(component, view);
				}
				throw new IllegalArgumentException("The tag for fragment_gate_add_permission_temp is invalid. Received: " + tag);
			}
			case  15: {
				if ("layout/fragment_gate_control_board_0".equals(tag)) {
					return new GateControlBoardBindingImpl(component, view);
				}
				throw new IllegalArgumentException("The tag for fragment_gate_control_board is invalid. Received: " + tag);
			}
			case  16: {
				if ("layout/fragment_gate_diagnostic_0".equals(tag)) {
					return new LoadingFragmentBindingImpl(component, view);
				}
				throw new IllegalArgumentException("The tag for fragment_gate_diagnostic is invalid. Received: " + tag);
			}
			case  17: {
				if ("layout/fragment_gate_firmware_check_0".equals(tag)) {
					return new GateAvailabilityBinding(component, view);
				}
				throw new IllegalArgumentException("The tag for fragment_gate_firmware_check is invalid. Received: " + tag);
			}
			case  18: {
				if ("layout/fragment_gate_firmware_update_0".equals(tag)) {
					return new FragmentGateFirmwareUpdateBindingImpl(component, view);
				}
				throw new IllegalArgumentException("The tag for fragment_gate_firmware_update is invalid. Received: " + tag);
			}
			case  19: {
				if ("layout/fragment_gate_location_0".equals(tag)) {
					return new GateSelectionBinding(component, view);
				}
				throw new IllegalArgumentException("The tag for fragment_gate_location is invalid. Received: " + tag);
			}
			case  20: {
				if ("layout/fragment_gate_maintenance_detail_0".equals(tag)) {
					return new GateMaintenanceDetailBindingImpl(component, view);
				}
				throw new IllegalArgumentException("The tag for fragment_gate_maintenance_detail is invalid. Received: " + tag);
			}
			case  21: {
				if ("layout/fragment_gate_maintenances_0".equals(tag)) {
					return new MaintenanceListBinding(component, view);
				}
				throw new IllegalArgumentException("The tag for fragment_gate_maintenances is invalid. Received: " + tag);
			}
			case  22: {
				if ("layout/fragment_gate_parameters_0".equals(tag)) {
					return new FragmentGateParametersBinding(component, view);
				}
				throw new IllegalArgumentException("The tag for fragment_gate_parameters is invalid. Received: " + tag);
			}
			case  23: {
				if ("layout/fragment_gate_permissions_0".equals(tag)) {
					return new FragmentGatePermissionsBinding(component, view);
				}
				throw new IllegalArgumentException("The tag for fragment_gate_permissions is invalid. Received: " + tag);
			}
			case  24: {
				if ("layout/fragment_gate_permissions_master_0".equals(tag)) {
					return new FragmentGatePermissionsMasterBinding(component, view);
				}
				throw new IllegalArgumentException("The tag for fragment_gate_permissions_master is invalid. Received: " + tag);
			}
			case  25: {
				if ("layout/fragment_gate_registration_0".equals(tag)) {
					return new FragmentGateRegistrationBinding2(component, view);
				}
				throw new IllegalArgumentException("The tag for fragment_gate_registration is invalid. Received: " + tag);
			}
			case  26: {
				if ("layout/fragment_gate_settings_0".equals(tag)) {
					return new GateScreenBinding(component, view);
				}
				throw new IllegalArgumentException("The tag for fragment_gate_settings is invalid. Received: " + tag);
			}
			case  27: {
				if ("layout/fragment_gate_statistics_0".equals(tag)) {
					return new FragmentGateStatisticsBinding(component, view);
				}
				throw new IllegalArgumentException("The tag for fragment_gate_statistics is invalid. Received: " + tag);
			}
			case  28: {
				if ("layout/fragment_gate_timezone_0".equals(tag)) {
					return new FragmentGateTimezoneBinding(component, view);
				}
				throw new IllegalArgumentException("The tag for fragment_gate_timezone is invalid. Received: " + tag);
			}
			case  29: {
				if ("layout/fragment_gates_list_0".equals(tag)) {
					return new GatesListFragmentBindingImpl(component, view);
				}
				throw new IllegalArgumentException("The tag for fragment_gates_list is invalid. Received: " + tag);
			}
			case  30: {
				if ("layout/fragment_lan_status_0".equals(tag)) {
					return new GateStatusBinding2(component, view);
				}
				throw new IllegalArgumentException("The tag for fragment_lan_status is invalid. Received: " + tag);
			}
			case  31: {
				if ("layout/fragment_login_0".equals(tag)) {
					return new FragmentLoginBindingImpl(component, view);
				}
				throw new IllegalArgumentException("The tag for fragment_login is invalid. Received: " + tag);
			}
			case  32: {
				if ("layout/fragment_new_gate_0".equals(tag)) {
					return new LoginFormBinding(component, view);
				}
				throw new IllegalArgumentException("The tag for fragment_new_gate is invalid. Received: " + tag);
			}
			case  33: {
				if ("layout/fragment_new_password_0".equals(tag)) {
					return new PasswordResetBinding(component, view);
				}
				throw new IllegalArgumentException("The tag for fragment_new_password is invalid. Received: " + tag);
			}
			case  34: {
				if ("layout/fragment_onboarding_0".equals(tag)) {
					return new OnboardingBinding2(component, view);
				}
				throw new IllegalArgumentException("The tag for fragment_onboarding is invalid. Received: " + tag);
			}
			case  35: {
				if ("layout/fragment_onboarding_page_0".equals(tag)) {
					return new FragmentOnboardingPageBinding(component, view);
				}
				throw new IllegalArgumentException("The tag for fragment_onboarding_page is invalid. Received: " + tag);
			}
			case  36: {
				if ("layout/fragment_one_text_field_edit_0".equals(tag)) {
					return new FragmentOneTextFieldEditBinding(component, view);
				}
				throw new IllegalArgumentException("The tag for fragment_one_text_field_edit is invalid. Received: " + tag);
			}
			case  37: {
				if ("layout/fragment_permissions_0".equals(tag)) {
					return new FragmentPermissionsBinding2(component, view);
				}
				throw new IllegalArgumentException("The tag for fragment_permissions is invalid. Received: " + tag);
			}
			case  38: {
				if ("layout/fragment_phone_input_0".equals(tag)) {
					return new FragmentPhoneInputBinding(component, view);
				}
				throw new IllegalArgumentException("The tag for fragment_phone_input is invalid. Received: " + tag);
			}
			case  39: {
				if ("layout/fragment_pwd_reset_complete_0".equals(tag)) {
					return new PasswordResetConfirmBinding(component, view);
				}
				throw new IllegalArgumentException("The tag for fragment_pwd_reset_complete is invalid. Received: " + tag);
			}
			case  40: {
				if ("layout/fragment_remote_control_0".equals(tag)) {
					return new GateCommandsBinding(component, view);
				}
				throw new IllegalArgumentException("The tag for fragment_remote_control is invalid. Received: " + tag);
			}
			case  41: {
				if ("layout/fragment_remote_control_master_0".equals(tag)) {
					return new FragmentRemoteControlMasterBinding(component, view);
				}
				throw new IllegalArgumentException("The tag for fragment_remote_control_master is invalid. Received: " + tag);
			}
			case  42: {
				if ("layout/fragment_request_id_0".equals(tag)) {
					return new RequestIdFragmentBindingImpl(component, view);
				}
				throw new IllegalArgumentException("The tag for fragment_request_id is invalid. Received: " + tag);
			}
			case  43: {
				if ("layout/fragment_settings_0".equals(tag)) {
					return new AboutBinding(component, view);
				}
				throw new IllegalArgumentException("The tag for fragment_settings is invalid. Received: " + tag);
			}
			case  44: {
				if ("layout/fragment_signup_profile_0".equals(tag)) {
					return new FragmentSignupProfileBinding2(component, view);
				}
				throw new IllegalArgumentException("The tag for fragment_signup_profile is invalid. Received: " + tag);
			}
			case  45: {
				if ("layout/fragment_signup_user_data_0".equals(tag)) {
					return new FragmentSignupUserDataBinding(component, view);
				}
				throw new IllegalArgumentException("The tag for fragment_signup_user_data is invalid. Received: " + tag);
			}
			case  46: {
				if ("layout/fragment_signup_user_type_0".equals(tag)) {
					return new SignupBinding(component, view);
				}
				throw new IllegalArgumentException("The tag for fragment_signup_user_type is invalid. Received: " + tag);
			}
			case  47: {
				if ("layout/fragment_store_0".equals(tag)) {
					return new StoreListBinding(component, view);
				}
				throw new IllegalArgumentException("The tag for fragment_store is invalid. Received: " + tag);
			}
			case  48: {
				if ("layout/fragment_unauthorized_0".equals(tag)) {
					return new FragmentUnauthorizedBinding(component, view);
				}
				throw new IllegalArgumentException("The tag for fragment_unauthorized is invalid. Received: " + tag);
			}
			case  49: {
				if ("layout/fragment_verify_email_0".equals(tag)) {
					return new FragmentVerifyEmailBinding(component, view);
				}
				throw new IllegalArgumentException("The tag for fragment_verify_email is invalid. Received: " + tag);
			}
			// The last case of this group. Its local id 50 is the upper bound that the dispatch
			// formula in getDataBinder assigns to block 0.
			case  50: {
				if ("layout/fragment_verify_phone_0".equals(tag)) {
					return new FragmentVerifyPhoneBinding2(component, view);
				}
				throw new IllegalArgumentException("The tag for fragment_verify_phone is invalid. Received: " + tag);
			}
		}
		// Reached only for a local id with no case here. getDataBinder sends only ids 1 to 50 to
		// this method, so this line is hit from that caller only if layoutIds holds an id in that
		// range without a matching case.
		return null;
	}

	/**
	 * Builds the binding for local ids 51 to 70, with the same tag check and exception pattern as
	 * createGroupOneBinding. getDataBinder sends every id from 51 to 100 here, but only 51 to 70
	 * have cases, and the rest reach the final null.
	 */
	private final ViewDataBinding createGroupTwoBinding(DataBindingComponent component, View view, int localizedLayoutId, Object tag) {
		switch (localizedLayoutId) {
			// An id handled in this method must not be placed in createGroupOneBinding instead.
			// getDataBinder sends each id to only one of the two methods, so a case in the other
			// method would never run.
			case 51: {
				if ("layout/fragment_welcome_0".equals(tag)) {
					return new FragmentWelcomeBinding(component, view);
				}
				throw new IllegalArgumentException("The tag for fragment_welcome is invalid. Received: " + tag);
			}
			case 52: {
				if ("layout/fragment_wifi_config_0".equals(tag)) {
					return new FragmentWifiConfigBinding(component, view);
				}
				throw new IllegalArgumentException("The tag for fragment_wifi_config is invalid. Received: " + tag);
			}
			case 53: {
				if ("layout/fragment_wifi_status_0".equals(tag)) {
					return new GateStatusBinding(component, view);
				}
				throw new IllegalArgumentException("The tag for fragment_wifi_status is invalid. Received: " + tag);
			}
			case  54: {
				if ("layout/gate_list_item_0".equals(tag)) {
					return new GateListItemBinding2(component, view);
				}
				throw new IllegalArgumentException("The tag for gate_list_item is invalid. Received: " + tag);
			}
			case  55: {
				if ("layout/list_item_active_status_0".equals(tag)) {
					return new GateStatusItemBindingImpl(component, view);
				}
				throw new IllegalArgumentException("The tag for list_item_active_status is invalid. Received: " + tag);
			}
			case  56: {
				if ("layout/list_item_authorization_0".equals(tag)) {
					return new GateItemBinding(component, view);
				}
				throw new IllegalArgumentException("The tag for list_item_authorization is invalid. Received: " + tag);
			}
			case  57: {
				if ("layout/list_item_boolean_param_0".equals(tag)) {
					return new ListItemBooleanParamBinding(component, view);
				}
				throw new IllegalArgumentException("The tag for list_item_boolean_param is invalid. Received: " + tag);
			}
			case  58: {
				if ("layout/list_item_error_status_0".equals(tag)) {
					return new ListItemErrorStatusBinding(component, view);
				}
				throw new IllegalArgumentException("The tag for list_item_error_status is invalid. Received: " + tag);
			}
			case  59: {
				if ("layout/list_item_float_param_0".equals(tag)) {
					return new GateSettingsBinding(component, view);
				}
				throw new IllegalArgumentException("The tag for list_item_float_param is invalid. Received: " + tag);
			}
			case  60: {
				if ("layout/list_item_info_status_0".equals(tag)) {
					return new InfoItemBinding(component, view);
				}
				throw new IllegalArgumentException("The tag for list_item_info_status is invalid. Received: " + tag);
			}
			case  61: {
				if ("layout/list_item_int_param_0".equals(tag)) {
					return new ListItemIntParamBinding(component, view);
				}
				throw new IllegalArgumentException("The tag for list_item_int_param is invalid. Received: " + tag);
			}
			case  62: {
				if ("layout/list_item_list_param_0".equals(tag)) {
					return new GateItemBinding2(component, view);
				}
				throw new IllegalArgumentException("The tag for list_item_list_param is invalid. Received: " + tag);
			}
			case  63: {
				if ("layout/list_item_maintenance_0".equals(tag)) {
					return new ListItemMaintenanceBinding(component, view);
				}
				throw new IllegalArgumentException("The tag for list_item_maintenance is invalid. Received: " + tag);
			}
			case  64: {
				if ("layout/list_item_param_group_0".equals(tag)) {
					return new ListItemParamGroupBinding(component, view);
				}
				throw new IllegalArgumentException("The tag for list_item_param_group is invalid. Received: " + tag);
			}
			case  65: {
				if ("layout/list_item_status_category_0".equals(tag)) {
					return new ListItemStatusCategoryBinding(component, view);
				}
				throw new IllegalArgumentException("The tag for list_item_status_category is invalid. Received: " + tag);
			}
			case  66: {
				if ("layout/list_item_store_0".equals(tag)) {
					return new BleInfoItemBinding(component, view);
				}
				throw new IllegalArgumentException("The tag for list_item_store is invalid. Received: " + tag);
			}
			case  67: {
				if ("layout/list_item_string_param_0".equals(tag)) {
					return new ListItemStringParamBinding(component, view);
				}
				throw new IllegalArgumentException("The tag for list_item_string_param is invalid. Received: " + tag);
			}
			case  68: {
				if ("layout/list_item_wifi_0".equals(tag)) {
					return new GateItemBindingImpl(component, view);
				}
				throw new IllegalArgumentException("The tag for list_item_wifi is invalid. Received: " + tag);
			}
			case  69: {
				if ("layout/list_separator_0".equals(tag)) {
					return new GateDividerBinding(component, view);
				}
				throw new IllegalArgumentException("The tag for list_separator is invalid. Received: " + tag);
			}
			// The highest case label. It must match the largest value in layoutIds, which is 70.
			case  70: {
				if ("layout/pending_gate_list_item_0".equals(tag)) {
					return new PendingGateListItemBinding(component, view);
				}
				throw new IllegalArgumentException("The tag for pending_gate_list_item is invalid. Received: " + tag);
			}
		}
		// Returning null tells getDataBinder, and through it the runtime, that no binding was made
		// for this id.
		return null;
	}

	/**
	 * Main entry point for a layout with one root view. It converts layoutId to a local id,
	 * returns null at once for layouts this mapper does not list, requires a tag on the root view,
	 * and picks the group method by integer division. Example: R.layout.list_item_wifi maps to 68,
	 * and (68 - 1) / 50 = 1, so createGroupTwoBinding checks the tag against
	 * layout/list_item_wifi_0 and returns a GateItemBindingImpl.
	 */
	@Override
	public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
		// 0 comes back for any layout id that was not put in the static block.
		int localizedLayoutId = layoutIds.get(layoutId);
		// Unknown layouts skip the tag check and return null, so a view without a tag causes an
		// error only for layouts this mapper lists.
		if(localizedLayoutId > 0) {
			final Object tag = view.getTag();
			// Checked once here so the group methods never see null. They would report a null tag
			// as invalid, with "Received: null", instead of raising this separate
			// RuntimeException.
			if(tag == null) {
				throw new RuntimeException("view must have a tag");
			}
			// Splits the local ids into blocks of 50: ids 1 to 50 give 0 and ids 51 to 100 give 1.
			// Subtracting 1 first keeps 50 in the first block (49 / 50 = 0) and 51 in the second
			// (50 / 50 = 1). Ids of 101 and above would give 2, which has no case, and end at the
			// final null.
			switch((localizedLayoutId - 1) / 50) {
				case 0:  {
					return createGroupOneBinding(component, view, localizedLayoutId, tag);
				}
				case 1:  {
					return createGroupTwoBinding(component, view, localizedLayoutId, tag);
				}
			}
		}
		// Null for layouts not in layoutIds and for any block index without a case.
		return null;
	}

	/**
	 * Overload for layouts with several root views. It looks up the layout through layoutIds the
	 * same way as the single-view overload.
	 */
	@Override
	public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
		// A null or empty array returns null before views[0] is read, since reading index 0 of an
		// empty array would throw.
		if(views == null || views.length == 0) {
			return null;
		}
		// As in the single-view overload, 0 means the layout is not listed and the tag check is
		// skipped.
		int localizedLayoutId = layoutIds.get(layoutId);
		if(localizedLayoutId > 0) {
			// Only the tag is validated; no binding is created for multiple root views.
			final Object tag = views[0].getTag();
			// Only the first view's tag is checked, and the other entries of the array are not
			// read. For a listed layout, a missing tag is the only way this overload ends in an
			// exception instead of null.
			if(tag == null) {
				throw new RuntimeException("view must have a tag");
			}
		}
		return null;
	}

	/**
	 * Reverse lookup from a root-view tag string to its R.layout id, the inverse of the tag checks
	 * in the group methods. A null tag returns 0 without touching LayoutTagMap, so that class is
	 * not initialized on this path. An unknown tag also returns 0, the same sentinel that
	 * layoutIds uses for unknown layouts.
	 */
	@Override
	public int getLayoutId(String tag) {
		if (tag == null) {
			return 0;
		}
		// The first call here runs LayoutTagMap's static initializer. The 70 string entries are
		// therefore built only when a tag lookup is needed, and Java class initialization runs it
		// once even when several threads call at the same moment.
		Integer tmpVal = LayoutTagMap.TAG_TO_LAYOUT_ID.get(tag);
		// Unboxing a null Integer would throw a NullPointerException, so the missing-key case is
		// tested before the int is returned.
		return tmpVal == null ? 0 : tmpVal;
	}

	/**
	 * Returns the other mappers the runtime consults alongside this one: the androidx base
	 * adapters mapper and BaseDataBinderMapper. A layout for which this class returns null or 0
	 * can still be served by one of them. New instances are created on every call, and the initial
	 * capacity of 2 matches the two entries added.
	 */
	@Override
	public List<DataBinderMapper> collectDependencies() {
		ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
		result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
		result.add(new BaseDataBinderMapper());
		return result;
	}

	/**
	 * Holder class for the map from tag to layout id. Because it is a separate static class, its
	 * table is built on first access from getLayoutId, not when GateDataBinderMapper itself is
	 * loaded. Its keys are the strings the group methods compare against, and its values are the
	 * R.layout ids used as keys in layoutIds, so getLayoutId and getDataBinder agree on which
	 * layouts this mapper owns.
	 */
	private static class LayoutTagMap {
		/**
		 * A HashMap created with capacity 70 rounds its table up to 128 slots. At the default load
		 * factor of 0.75 the resize threshold is 96, so the 70 puts below finish without a rehash.
		 */
		static final HashMap<String, Integer> TAG_TO_LAYOUT_ID = new HashMap<String, Integer>(70);

		static {

			// Keys follow the pattern layout/<layout name>_0 and must match the literals in the
			// group methods character for character. A typo on either side makes getLayoutId
			// return 0 or getDataBinder throw for that layout.
			TAG_TO_LAYOUT_ID.put("layout/activity_main_0", R.layout.activity_main);

			TAG_TO_LAYOUT_ID.put("layout/activity_single_fragment_toolbar_0", R.layout.activity_single_fragment_toolbar);

			TAG_TO_LAYOUT_ID.put("layout/device_list_item_0", R.layout.device_list_item);

			TAG_TO_LAYOUT_ID.put("layout/fragment_company_data_0", R.layout.fragment_company_data);

			TAG_TO_LAYOUT_ID.put("layout/fragment_computec_commands_0", R.layout.fragment_computec_commands);

			TAG_TO_LAYOUT_ID.put("layout/fragment_confirm_code_0", R.layout.fragment_confirm_code);

			TAG_TO_LAYOUT_ID.put("layout/fragment_confirm_pending_gate_0", R.layout.fragment_confirm_pending_gate);

			TAG_TO_LAYOUT_ID.put("layout/fragment_devices_list_0", R.layout.fragment_devices_list);

			TAG_TO_LAYOUT_ID.put("layout/fragment_edbapp_commands_0", R.layout.fragment_edbapp_commands);

			TAG_TO_LAYOUT_ID.put("layout/fragment_email_input_0", R.layout.fragment_email_input);

			TAG_TO_LAYOUT_ID.put("layout/fragment_gate_add_maintenance_0", R.layout.fragment_gate_add_maintenance);

			TAG_TO_LAYOUT_ID.put("layout/fragment_gate_add_permission_0", R.layout.fragment_gate_add_permission);

			TAG_TO_LAYOUT_ID.put("layout/fragment_gate_add_permission_action_0", R.layout.fragment_gate_add_permission_action);

			TAG_TO_LAYOUT_ID.put("layout/fragment_gate_add_permission_temp_0", R.layout.fragment_gate_add_permission_temp);

			TAG_TO_LAYOUT_ID.put("layout/fragment_gate_control_board_0", R.layout.fragment_gate_control_board);

			TAG_TO_LAYOUT_ID.put("layout/fragment_gate_diagnostic_0", R.layout.fragment_gate_diagnostic);

			TAG_TO_LAYOUT_ID.put("layout/fragment_gate_firmware_check_0", R.layout.fragment_gate_firmware_check);

			TAG_TO_LAYOUT_ID.put("layout/fragment_gate_firmware_update_0", R.layout.fragment_gate_firmware_update);

			TAG_TO_LAYOUT_ID.put("layout/fragment_gate_location_0", R.layout.fragment_gate_location);

			TAG_TO_LAYOUT_ID.put("layout/fragment_gate_maintenance_detail_0", R.layout.fragment_gate_maintenance_detail);

			TAG_TO_LAYOUT_ID.put("layout/fragment_gate_maintenances_0", R.layout.fragment_gate_maintenances);

			TAG_TO_LAYOUT_ID.put("layout/fragment_gate_parameters_0", R.layout.fragment_gate_parameters);

			TAG_TO_LAYOUT_ID.put("layout/fragment_gate_permissions_0", R.layout.fragment_gate_permissions);

			TAG_TO_LAYOUT_ID.put("layout/fragment_gate_permissions_master_0", R.layout.fragment_gate_permissions_master);

			TAG_TO_LAYOUT_ID.put("layout/fragment_gate_registration_0", R.layout.fragment_gate_registration);

			TAG_TO_LAYOUT_ID.put("layout/fragment_gate_settings_0", R.layout.fragment_gate_settings);

			TAG_TO_LAYOUT_ID.put("layout/fragment_gate_statistics_0", R.layout.fragment_gate_statistics);

			TAG_TO_LAYOUT_ID.put("layout/fragment_gate_timezone_0", R.layout.fragment_gate_timezone);

			TAG_TO_LAYOUT_ID.put("layout/fragment_gates_list_0", R.layout.fragment_gates_list);

			TAG_TO_LAYOUT_ID.put("layout/fragment_lan_status_0", R.layout.fragment_lan_status);

			TAG_TO_LAYOUT_ID.put("layout/fragment_login_0", R.layout.fragment_login);

			TAG_TO_LAYOUT_ID.put("layout/fragment_new_gate_0", R.layout.fragment_new_gate);

			TAG_TO_LAYOUT_ID.put("layout/fragment_new_password_0", R.layout.fragment_new_password);

			TAG_TO_LAYOUT_ID.put("layout/fragment_onboarding_0", R.layout.fragment_onboarding);

			TAG_TO_LAYOUT_ID.put("layout/fragment_onboarding_page_0", R.layout.fragment_onboarding_page);

			TAG_TO_LAYOUT_ID.put("layout/fragment_one_text_field_edit_0", R.layout.fragment_one_text_field_edit);

			TAG_TO_LAYOUT_ID.put("layout/fragment_permissions_0", R.layout.fragment_permissions);

			TAG_TO_LAYOUT_ID.put("layout/fragment_phone_input_0", R.layout.fragment_phone_input);

			TAG_TO_LAYOUT_ID.put("layout/fragment_pwd_reset_complete_0", R.layout.fragment_pwd_reset_complete);

			TAG_TO_LAYOUT_ID.put("layout/fragment_remote_control_0", R.layout.fragment_remote_control);

			TAG_TO_LAYOUT_ID.put("layout/fragment_remote_control_master_0", R.layout.fragment_remote_control_master);

			TAG_TO_LAYOUT_ID.put("layout/fragment_request_id_0", R.layout.fragment_request_id);

			TAG_TO_LAYOUT_ID.put("layout/fragment_settings_0", R.layout.fragment_settings);

			TAG_TO_LAYOUT_ID.put("layout/fragment_signup_profile_0", R.layout.fragment_signup_profile);

			TAG_TO_LAYOUT_ID.put("layout/fragment_signup_user_data_0", R.layout.fragment_signup_user_data);

			TAG_TO_LAYOUT_ID.put("layout/fragment_signup_user_type_0", R.layout.fragment_signup_user_type);

			TAG_TO_LAYOUT_ID.put("layout/fragment_store_0", R.layout.fragment_store);

			TAG_TO_LAYOUT_ID.put("layout/fragment_unauthorized_0", R.layout.fragment_unauthorized);

			TAG_TO_LAYOUT_ID.put("layout/fragment_verify_email_0", R.layout.fragment_verify_email);

			TAG_TO_LAYOUT_ID.put("layout/fragment_verify_phone_0", R.layout.fragment_verify_phone);

			// This map has no block split. Lookups are by exact string, so the order of these puts
			// does not matter, unlike the values in layoutIds, which decide the group method.
			TAG_TO_LAYOUT_ID.put("layout/fragment_welcome_0", R.layout.fragment_welcome);

			TAG_TO_LAYOUT_ID.put("layout/fragment_wifi_config_0", R.layout.fragment_wifi_config);

			TAG_TO_LAYOUT_ID.put("layout/fragment_wifi_status_0", R.layout.fragment_wifi_status);

			TAG_TO_LAYOUT_ID.put("layout/gate_list_item_0", R.layout.gate_list_item);

			TAG_TO_LAYOUT_ID.put("layout/list_item_active_status_0", R.layout.list_item_active_status);

			TAG_TO_LAYOUT_ID.put("layout/list_item_authorization_0", R.layout.list_item_authorization);

			TAG_TO_LAYOUT_ID.put("layout/list_item_boolean_param_0", R.layout.list_item_boolean_param);

			TAG_TO_LAYOUT_ID.put("layout/list_item_error_status_0", R.layout.list_item_error_status);

			TAG_TO_LAYOUT_ID.put("layout/list_item_float_param_0", R.layout.list_item_float_param);

			TAG_TO_LAYOUT_ID.put("layout/list_item_info_status_0", R.layout.list_item_info_status);

			TAG_TO_LAYOUT_ID.put("layout/list_item_int_param_0", R.layout.list_item_int_param);

			TAG_TO_LAYOUT_ID.put("layout/list_item_list_param_0", R.layout.list_item_list_param);

			TAG_TO_LAYOUT_ID.put("layout/list_item_maintenance_0", R.layout.list_item_maintenance);

			TAG_TO_LAYOUT_ID.put("layout/list_item_param_group_0", R.layout.list_item_param_group);

			TAG_TO_LAYOUT_ID.put("layout/list_item_status_category_0", R.layout.list_item_status_category);

			TAG_TO_LAYOUT_ID.put("layout/list_item_store_0", R.layout.list_item_store);

			TAG_TO_LAYOUT_ID.put("layout/list_item_string_param_0", R.layout.list_item_string_param);

			TAG_TO_LAYOUT_ID.put("layout/list_item_wifi_0", R.layout.list_item_wifi);

			TAG_TO_LAYOUT_ID.put("layout/list_separator_0", R.layout.list_separator);

			// Last entry. Keeping both this map and layoutIds at 70 entries means that each layout
			// with a binding case can also be found from its tag.
			TAG_TO_LAYOUT_ID.put("layout/pending_gate_list_item_0", R.layout.pending_gate_list_item);

		}
	}
}
