package me.hgj.jetpackmvvm;

import androidx.databinding.DataBinderMapper;

/**
 * Stand-in for this library's data-binding mapper (the library is not served): no bound layouts.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
}
