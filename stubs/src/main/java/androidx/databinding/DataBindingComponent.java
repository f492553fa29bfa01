// Stand-in for the app's generated DataBindingComponent (the app has only static binding adapters).
package androidx.databinding;

/** Carries instance binding adapters; this app's adapters are all static, so it declares none. */
public interface DataBindingComponent {
}
