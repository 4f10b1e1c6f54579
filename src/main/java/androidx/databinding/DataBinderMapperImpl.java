package androidx.databinding;

/**
 * The app's binding mapper, which the binding compiler would generate: it merges the app module's
 * mapper (com.dravetix.cartoonhead.DataBinderMapperImpl) and, through it, that mapper's dependencies.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    /**
     * Package-private, so only classes in the androidx.databinding package can construct it.
     */
    DataBinderMapperImpl() {
        addMapper(new com.dravetix.cartoonhead.DataBinderMapperImpl());
    }
}
