package com.quliang.pay;

import androidx.databinding.DataBinderMapper;

/**
 * This module's data-binding mapper: it has no bound layouts.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
}
