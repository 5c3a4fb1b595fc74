// Stand-in for androidx.databinding.DataBindingComponent (data-binding runtime, not served by any registry):
// the holder of instance binding adapters; the tree uses it only as a type.
package androidx.databinding;

public interface DataBindingComponent {
}
