package androidx.databinding

/**
 * Written by the Android Gradle plugin where data binding is on; this build has no binding
 * adapters to hand in.
 */
interface DataBindingComponent
