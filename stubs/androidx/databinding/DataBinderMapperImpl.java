// Stand-in for the data binding compiler's generated androidx.databinding.DataBinderMapperImpl:
// the merged mapper DataBindingUtil uses, made of the app's mapper and its dependencies. The
// generated one names the app's mapper in code; here it is found by name, so the stand-ins compile
// on their own.
package androidx.databinding;

public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        try {
            // If the app's mapper class cannot be loaded, this throws when DataBindingUtil first
            // loads; the generated class would instead fail to compile.
            addMapper((DataBinderMapper) Class.forName("co.tortano.langmate.DataBinderMapperImpl")
                    .getDeclaredConstructor().newInstance());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("The app's DataBinderMapperImpl is missing", e);
        }
    }
}
