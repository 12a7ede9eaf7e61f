package com.zenbenor.app.entity

/**
 * The collected-answer rows of "my collections" (User/GetUserCollectionListNew) are
 * CollectionListEntity items; CollectionTopocsAdapter names them by this name.
 */
typealias CollectionTopicsEntity = CollectionListEntity
