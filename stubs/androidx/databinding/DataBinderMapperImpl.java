// Stand-in for the data binding compiler's generated androidx.databinding.DataBinderMapperImpl:
// the merged mapper DataBindingUtil uses, made of the app's mapper and its dependencies.
package androidx.databinding;

public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new co.tortano.langmate.DataBinderMapperImpl());
    }
}
