/*
 * Fetches the withdrawal history into records. A failed fetch posts an empty Result instead of
 * null, so the page always gets something to show.
 */
package com.garrilix.show.video.viewmodel

import androidx.lifecycle.MutableLiveData
import com.garrilix.common.model.callshow.WithdrawalsRecordModel
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel
import unnamed.ApiCallback
import unnamed.QdRequest

/**
 * The withdrawals made.
 */
class WithdrawalsRecordViewModel : BaseViewModel() {

    private val records = MutableLiveData<WithdrawalsRecordModel.Result>()

    fun getRecordResult(): MutableLiveData<WithdrawalsRecordModel.Result> = records

    fun requestRecords() = QdRequest().fetchWithdrawRecords(ApiCallback { result: WithdrawalsRecordModel.Result? ->
        records.value = result ?: WithdrawalsRecordModel.Result()
    })
}
