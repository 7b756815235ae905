/*
 * checkMarket only records the store package and always accepts it; initMarket later hands that
 * package to PraiseDialogCfgManager, so checkMarket must run first or a null package is passed.
 */
package com.bytedance.ttgame.module.rating

import android.app.Activity
import g.optional.rating.PraiseDialogCfgManager

/**
 * The rating service: the praise dialog's praise button opens the store app that the rating
 * settings name for the game's channel, or lets Android choose when they name none.
 */
class RatingService : BaseRatingService() {

    @Volatile
    private var marketPackage: String? = null

    override fun checkMarket(activity: Activity, marketPackage: String?): Boolean {
        this.marketPackage = marketPackage
        return true
    }

    override fun initMarket() {
        PraiseDialogCfgManager.getInstance().setMarketPackage(marketPackage)
    }
}
