/*
 * Only result is nullable; below it, Data, Data_2 and cols are non-null types with empty defaults.
 * cols is a read-only List, so a screen marks the category shown by setting isSelect on a Col, not
 * by editing the list.
 */
package com.garrilix.common.model.callshow

/**
 * The sound categories, as the backend sends them: result.data.data.cols.
 */
data class SoundTypeBean(var result: Result? = null) {

    data class Result(var data: Data = Data()) {

        data class Data(var data: Data_2 = Data_2()) {

            data class Data_2(var cols: List<Col> = listOf()) {

                /**
                 * A category: targetid is the id its sounds are listed by. isSelect marks the
                 * category shown.
                 */
                data class Col(
                    var id: String = "",
                    var name: String = "",
                    var targetid: String = "",
                    var isSelect: Boolean = false,
                )
            }
        }
    }
}
