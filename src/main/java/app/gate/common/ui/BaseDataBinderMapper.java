package app.gate.common.ui;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ribind.ribgate.R;

import app.ui.binding.CoordinatorBinding;

/**
 * Maps the layouts of the shared UI base (app.ui.binding) to their binding classes: the full-screen
 * single-fragment layout that the login, signup, password reset, onboarding and device activities
 * set as their content.
 */
public class BaseDataBinderMapper extends DataBinderMapper {

	@Override
	public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
		if (layoutId == R.layout.activity_single_fragment_fullscreen) {
			final Object tag = view.getTag();
			if (tag == null) {
				throw new RuntimeException("view must have a tag");
			}
			if ("layout/activity_single_fragment_fullscreen_0".equals(tag)) {
				return new CoordinatorBinding(component, view);
			}
			throw new IllegalArgumentException("The tag for activity_single_fragment_fullscreen is invalid. Received: " + tag);
		}
		return null;
	}

	@Override
	public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
		return null;
	}

	@Override
	public int getLayoutId(String tag) {
		return "layout/activity_single_fragment_fullscreen_0".equals(tag) ? R.layout.activity_single_fragment_fullscreen : 0;
	}
}
