package androidx.databinding;

/** The app's mapper that DataBindingUtil loads by name; this app has one module, com.yy.im. */
public class DataBinderMapperImpl extends com.yy.im.DataBinderMapperImpl {
}
