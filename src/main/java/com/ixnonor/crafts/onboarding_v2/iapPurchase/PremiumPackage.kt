/*
 * Describes one stored billing product as a Room row in PremiumPackageData. Its price, currency,
 * period, token and name fields are nullable strings that start empty. The class is Serializable,
 * so a whole package can pass through Java serialization.
 */
package com.ixnonor.crafts.onboarding_v2.iapPurchase

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import java.io.Serializable

/**
 * tId starts null, so Room assigns the next id on insert. The snake_case properties map to
 * camelCase columns.
 */
@Entity(tableName = "PremiumPackageData")
data class PremiumPackage(
    @PrimaryKey(autoGenerate = true)
    var tId: Int? = null,
    @ColumnInfo(name = "priceAmountMicros")
    var price_amount_micros: String? = "",
    @ColumnInfo(name = "description")
    var description: String? = "",
    @ColumnInfo(name = "price")
    var price: String? = "",
    @ColumnInfo(name = "priceCurrencyCode")
    var price_currency_code: String? = "",
    @ColumnInfo(name = "productId")
    var productId: String? = "",
    @ColumnInfo(name = "skuDetailsToken")
    var skuDetailsToken: String? = "",
    @ColumnInfo(name = "subscriptionPeriod")
    var subscriptionPeriod: String? = "",
    @ColumnInfo(name = "title")
    var title: String? = "",
    @ColumnInfo(name = "type")
    var type: String? = "",
    @ColumnInfo(name = "IapName")
    var iapName: String? = "",

    ) :
    Serializable
