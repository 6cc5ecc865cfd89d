/*
 * Only result may be null; Data, ColData and cols default to empty, so with result present,
 * result.data.data.cols needs no further null checks. isSelect is a var and part of Col's
 * data-class equality, so flipping it changes what equals returns.
 */
package com.garrilix.common.model.callshow

/**
 * The video categories, as the backend sends them: result.data.data.cols.
 */
data class VideoTypeBean(var result: Result? = null) {

    data class Result(var data: Data = Data()) {

        data class Data(var data: ColData = ColData()) {

            data class ColData(var cols: List<Col> = listOf()) {

                /**
                 * A category: targetid is the id its videos are listed by. isSelect marks the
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
