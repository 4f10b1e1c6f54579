/*
 * Stand-in for the androidx data binding runtime, which no registry serves: the component type the
 * bindings pass around. Nothing in this tree implements it; it is always null.
 */
package androidx.databinding;

/**
 * Marker for a binding component (holder of binding adapters).
 */
public interface DataBindingComponent {
}
