/*
 * Stand-in for the data-binding runtime's android.databinding.DataBindingComponent (the interface the
 * build generates to hand instance binding adapters to the bindings). No layout of the app uses an
 * instance binding adapter, so it has no members.
 */
package android.databinding;

public interface DataBindingComponent {
}
