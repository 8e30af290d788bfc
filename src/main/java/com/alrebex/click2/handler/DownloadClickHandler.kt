/*
 * Handles download-type clicks. performClick runs in the background and either finds the app
 * already installed or downloads the target URL. performJump then launches the installed app or
 * installs the downloaded APK. What the click learns is kept in the apkPath, installed and
 * packageName fields and read by the later jump, so the jump needs a finished click on the same
 * instance. If the download library classes cannot be loaded, the click is redone through a
 * handler from ClickHandlerFactory.
 */
package com.alrebex.click2.handler

import android.content.Context
import android.text.TextUtils
import com.alrebex.AppContext
import com.alrebex.click2.bean.ClickInfo
import com.alrebex.click2.listener.ClickEventListener
import com.alrebex.click2.listener.ClickJumpListener
import com.alrebex.download.RDownloadManager
import com.alrebex.download.listener.RDownloadListener
import com.alrebex.download.utils.ApkUtil
import com.alrebex.rcommonlib.tools.AsyncRunner

class DownloadClickHandler(
    private val unitId: String,
    private val listener: ClickJumpListener?,
    private val interactiveListener: ClickEventListener?
) : BaseClickHandler(unitId, listener, interactiveListener) {
    /**
     * Set in onFinish and read by performJump. Null means no download has finished, and then the
     * jump reports failure.
     */
    @Volatile
    private var apkPath: String? = null
    private var installed = false
    private var packageName:String? = ""

    private fun startDownload(
        clickInfo: ClickInfo,
        downloadInstance: RDownloadManager,
        context: Context,
        doComplete: (Boolean) -> Unit,
        clickResult: ClickInfo.ClickErrorInfo
    ) {
        val adInfo = clickInfo.adInfo
        // A null or empty package name skips the installed check and goes straight to downloading.
        packageName = adInfo!!.packageName
        if(!TextUtils.isEmpty(packageName) &&
            downloadInstance.isAppInstalled(context, packageName!!)){
            installed = true
            doComplete(true)
            return
        }

        downloadInstance.downloadFromClickUrl(
            context,
            unitId.toInt(),
            clickResult.targetUrl,
            object : RDownloadListener {
                override fun onStart(id: Int, isResume: Boolean, bytesDownloaded: Long, totalBytes: Long) {

                }

                override fun onProgress(id: Int, percent: Int, bytesDownloaded: Long, totalBytes: Long) {

                }

                override fun onFinish(id: Int, path: String) {
                    apkPath = path
                    // After a download, the package name is read from the APK file itself. If that
                    // package is already installed, the jump launches it instead of installing.
                    packageName = downloadInstance.getApkPackageName(context,path)

                    if(!TextUtils.isEmpty(packageName) && downloadInstance.isAppInstalled(context, packageName!!)){
                        installed = true
                    }
                    doComplete(true)
                }

                override fun onCancel(id: Int) {
                    doComplete(false)
                }

                override fun onDownloadError(id: Int, e: java.lang.Exception?) {
                    doComplete(false)
                }
            })
    }

    override fun performJump(clickInfo: ClickInfo,clickResult: ClickInfo.ClickErrorInfo, doComplete: (Boolean) -> Unit) {
        val context = AppContext.getInstance().context
        if(installed){
            RDownloadManager.getInstance(context).launchAPP(context,packageName)
        }else{
            // With no finished download there is nothing to install, so the jump reports failure
            // at once.
            val path = apkPath ?: return doComplete(false)
            ApkUtil.installApk(context, path)
        }
        // Success is reported once launch or install has been called. Their results are not
        // checked.
        doComplete(true)
    }

    override fun performClick(clickInfo: ClickInfo,clickResult: ClickInfo.ClickErrorInfo, needToJump: Boolean, doComplete: (Boolean) -> Unit) {
        try {
            val context = AppContext.getInstance().context
            val downloadInstance = RDownloadManager.getInstance(context)
            AsyncRunner.execute {
                startDownload(clickInfo, downloadInstance, context, doComplete,clickResult)
            }
        }catch (e: Throwable){
            // Both class-loading errors mean the download library is missing at runtime. The click
            // is then redone through ClickHandlerFactory(...).create() with the same listeners.
            if(e is ClassNotFoundException){
                val clickHandler = ClickHandlerFactory(unitId,listener, interactiveListener).create()
                clickHandler.doClick(clickInfo)
            } else if(e is NoClassDefFoundError){
                val clickHandler = ClickHandlerFactory(unitId,listener, interactiveListener).create()
                clickHandler.doClick(clickInfo)
            }else{
                throw e
            }

        }
    }
    override fun shouldJump(): Boolean {
        return true
    }
}
