/*
 * Layout lookups go to each mapper registered through addMapper; the constructor registers just
 * one.
 */
package androidx.databinding;

/**
 * The app-level mapper: the app module's mapper and, through it, the mappers of its libraries.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {

    DataBinderMapperImpl() {
        addMapper(new com.garrilix.show.DataBinderMapperImpl());
    }
}
