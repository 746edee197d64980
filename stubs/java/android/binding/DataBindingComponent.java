// Stand-in for the data-binding runtime (not served here): the component handed to each binding.
package android.binding;

public interface DataBindingComponent {
}
