package com.at.welnonix.mine.ui.settings

import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.at.arknetprod2.R
import com.at.welnonix.export.mine.IVersionService
import kotlinx.coroutines.launch
import unnamed.ActivityVersionUpdateBinding
import unnamed.BaseActivity
import unnamed.Router

/**
 * The settings' version page ("/mine/settings/version_update"): the installed version, then the
 * version check; a newer build opens the update dialog (download, hash check, install), else the
 * page says the app is up to date, or that the check failed.
 */
class VersionUpdateActivity : BaseActivity<ActivityVersionUpdateBinding>() {
    @JvmField
    var checkFailed = false

    @JvmField
    var isLatest = false

    override fun createBinding(): ActivityVersionUpdateBinding = ActivityVersionUpdateBinding.inflate(layoutInflater)

    override fun initData(savedInstanceState: Bundle?) {
        titleBar.setTitle(getString(R.string.mine_settings_version))
        titleBar.addBackButton()
        // A null versionName or a failed lookup both give an empty string.
        val installed = runCatching { packageManager.getPackageInfo(packageName, 0).versionName }.getOrNull().orEmpty()
        binding.tvVersion.text = getString(R.string.mine_version_current, installed)
    }

    override fun loadData() {
        lifecycleScope.launch {
            val service = Router.getService(IVersionService::class.java) as IVersionService?
            val info = service?.check(this@VersionUpdateActivity)
            checkFailed = info == null
            binding.layoutContent.visibility = if (info == null) View.GONE else View.VISIBLE
            binding.tvError.visibility = if (info == null) View.VISIBLE else View.GONE
            if (info == null) {
                binding.tvError.setText(R.string.mine_version_check_failed)
                return@launch
            }
            isLatest = !info.hasUpdate
            binding.tvStatus.text = if (isLatest) getString(R.string.mine_version_latest)
            else getString(R.string.mine_version_found, info.versionName)
            if (!isLatest) service!!.showUpdateDialog(this@VersionUpdateActivity, info)
        }
    }
}
