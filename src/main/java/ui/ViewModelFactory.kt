/*
 * Builds a view model by looking up its class in an injected map of providers and calling get on
 * the matching provider.
 */
package ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import javax.inject.Provider

class ViewModelFactory(private val viewModels: Map<Class<out ViewModel>, Provider<ViewModel>>) : ViewModelProvider.Factory {

  override fun <T : ViewModel> create(modelClass: java.lang.Class<T>): T {
    return viewModels[modelClass]?.get() as T
  }
}
