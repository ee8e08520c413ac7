/*
 * Gson targets for one category of the categories response: its details, videos and totalRows.
 */
package com.tv.playnowmedia.network.models.newbase.videos

data class CategoryVideoMain(val data: CategoryData)

data class CategoryData(val details: CategoryDetails, val rows: List<RowData>, val totalRows: Int)

data class CategoryDetails(val id: String, val title: String, val type: String)
