package androidx.databinding;

/**
 * The merged mapper DataBindingUtil creates (generated code, written by hand): it hands each layout id on to the
 * app's own mapper, com.veltavo.talvozo.DataBinderMapperImpl.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.veltavo.talvozo.DataBinderMapperImpl());
  }
}
