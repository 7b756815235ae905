/*
 * Base implementation of the rating service. The new showRatingView first sets up the individual
 * settings manager for the rating-channel key, then waits for a settings update and checks whether
 * the current channel is listed there. Only after a positive answer and checkMarket does it set up
 * the praise dialog, call the subclass's initMarket, and show the dialog, either immediately or
 * after the server approves it. The deprecated methods pass straight to a private RatingManager.
 */
package com.bytedance.ttgame.module.rating

import android.app.Activity
import com.bytedance.news.common.settings.IndividualManager
import com.bytedance.news.common.settings.api.SettingsData
import com.bytedance.praisedialoglib.callback.IPraiseDialogCallback
import com.bytedance.ttgame.framework.module.spi.IReleasable
import com.bytedance.ttgame.module.rating.api.IRatingService
import com.bytedance.ttgame.module.rating.api.IRatingViewCallback
import com.bytedance.ttgame.module.rating.api.callback.CustomDialogManager
import com.bytedance.ttgame.module.rating.api.callback.ICustomRatingDialog
import com.bytedance.ttgame.module.rating.api.configration.IRatingConfig
import com.bytedance.ttgame.module.rating.configration.PraiseDialogConfigImpl
import com.bytedance.ttgame.sdk.module.core.internal.SdkCoreData
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import apm.main.SettingsListener
import g.optional.rating.ChannelMarketItem
import g.optional.rating.PraiseDialogCfgManager
import g.optional.rating.PraiseDialogController
import g.optional.rating.PraiseDialogManager
import g.optional.rating.PraiseDialogReadyListener
import g.optional.rating.PraiseEventListener
import g.optional.rating.RatingManager
import timber.log.Timber

abstract class BaseRatingService : IReleasable, IRatingService {

    private val RATING_TAG = "gsdk_rating"
    private val SETTINGS_ID = "gsdk_rating_channel"

    /**
     * Status value from requestDialogEnable that allows the dialog to be shown; any other status
     * shows nothing.
     */
    private val DIALOG_ENABLE = 100

    private var mCustomRatingListener: ICustomRatingDialog? = null
    /**
     * Read once when the service is constructed, so SdkCoreData must already hold its config by
     * then.
     */
    private val praiseEventFrom = SdkCoreData.getInstance().config.appId

    private val ratingManager = RatingManager()

    override fun setCustomUICallback(customRatingDialogListener: ICustomRatingDialog) {
        mCustomRatingListener = customRatingDialogListener
    }

    @Deprecated("230版本后废弃")
    override fun showRatingView(activity: Activity, callback: IRatingViewCallback) {
        Timber.tag(RATING_TAG).i("showRatingView.")
        ratingManager.showRatingView(activity, callback)
    }

    @Deprecated("230版本后废弃")
    override fun dismissRatingView() {
        Timber.tag(RATING_TAG).i("dismissRatingView.")
        ratingManager.dismiss()
    }

    @Deprecated("230版本后废弃")
    override fun onRelease() {
        Timber.tag(RATING_TAG).i("onRelease.")
        ratingManager.dismiss()
    }

    /**
     * Holds only the latest callback. A second showRatingView before the first answer replaces the
     * earlier callback.
     */
    private var mSettingsCallback: ((Boolean, String?) -> Unit )? = null

    private fun checkSettingsChannel(settingsCallback: ((Boolean, String?) -> Unit )?) {
        mSettingsCallback = settingsCallback
        IndividualManager.obtainManager(SETTINGS_ID)
                .registerListener(mSettingsUpdateListener, true)
        // The listener is registered before the update is requested, so the result of this update
        // reaches it.
        IndividualManager.obtainManager(SETTINGS_ID).updateSettings(true)
    }

    // Reports whether the current channel is listed in the rating settings, with its market package
    private val mSettingsUpdateListener : SettingsListener by lazy {
        object :SettingsListener {

            override fun onSettingsUpdate(data: SettingsData?) {
                try {
                    val appsettings = data?.appSettings
                    val channelListJson = appsettings?.getString(SETTINGS_ID)
                    val type = object : TypeToken<List<ChannelMarketItem>>() {}.type

                    // If the key is missing or the JSON does not parse, including a null string
                    // that yields a null list, the exception handler below treats the channel as
                    // enabled.
                    val channelMarketList: List<ChannelMarketItem> =
                            Gson().fromJson<List<ChannelMarketItem>>(channelListJson, type)
                    // Compares each entry with the configured channelOp; the first match wins.
                    for (channelMarket in channelMarketList) {
                        if (channelMarket.getChannel() == SdkCoreData.getInstance().config.channelOp) {
                            mSettingsCallback?.invoke(true, channelMarket.getMarketPackage())
                            return
                        }
                    }
                } catch (e: Exception) {
                    Timber.tag(RATING_TAG).d(e.toString())
                    // Any failure while reading the setting reports enabled, with no market
                    // package.
                    mSettingsCallback?.invoke(true, null)
                    return
                }
                // Reached only when the list parsed but no entry matched the channel.
                mSettingsCallback?.invoke(false, null)
            }
        }
    }

    /**
     * The default accepts every market. Subclasses can override it to reject based on the activity
     * or package.
     */
    open fun checkMarket(activity: Activity, marketPackage: String?): Boolean{
        return true
    }

    /**
     * Called after the praise dialog controller is initialized and before any dialog is requested.
     */
    abstract fun initMarket()

    override fun showRatingView(activity: Activity, config: IRatingConfig) {
        // The settings manager is initialized on each call with a config bound to this activity.
        IndividualManager.obtainManager(SETTINGS_ID).init(ActivityLazyConfig(activity))

        checkSettingsChannel { enable, marketPackage ->
            // The listener is removed on the first answer, accepted or not, so later settings
            // updates do not run this callback again.
            IndividualManager.obtainManager(SETTINGS_ID)
                    .unregisterListener(mSettingsUpdateListener)
            if (enable && checkMarket(activity, marketPackage)) {
                PraiseDialogController.getInstance().init(PraiseDialogConfigImpl(config), activity.application)
                initMarket()
                // When server judging is on, the dialog appears only if the server answers with
                // DIALOG_ENABLE. Otherwise it is shown at once.
                if (config.serverJudge()) {
                    PraiseDialogManager.getInstance().requestDialogEnable(0, 0, object : PraiseEventListener {
                        override fun onResult(status: Int, errInfo: String?) {
                            if (status == DIALOG_ENABLE) {
                                PraiseDialogManager.getInstance()
                                        .showDialog(activity, praiseEventFrom)
                            }
                        }

                    })
                } else {
                    PraiseDialogManager.getInstance().showDialog(activity, praiseEventFrom)
                    // When the dialog is ready, its callback goes to CustomDialogManager and the
                    // custom UI listener, if one is set, is told to show.
                    PraiseDialogCfgManager.getInstance()
                            .setDialogReadyListener(object : PraiseDialogReadyListener {
                                override fun onReady(callback: IPraiseDialogCallback?) {
                                    CustomDialogManager.getInstance().setIPraiseDialogCallback(callback)
                                    mCustomRatingListener?.onCustomRatingShow()
                                }
                            })
                }
            }
        }
    }
}
