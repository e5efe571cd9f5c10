package androidx.databinding;

/** Kept by hand, as the data-binding compiler would generate it; the runtime refers to it but does not ship it. */
public interface DataBindingComponent {
}
