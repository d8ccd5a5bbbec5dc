/*
 * Shows the backups known to the host's DriveController in a swipe-to-refresh list inside a modal
 * dialog. The host activity must implement BackupAccountSelected, which supplies the controller
 * and receives the chosen backup. When the view is created, the adapter is seeded with the current
 * fileList value and a refresh is requested. An observer then swaps in each new list and stops the
 * refresh spinner. Rows can be tapped to select a backup. Rows other than this device's own backup
 * can be long-pressed to delete it after confirmation.
 */
package com.dortevan.cs.drive

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.databinding.BackupListBinding
import app.databinding.BackupListItemBinding
import com.dortevan.cs.baseui.ModalDialogFragment
import com.dortevan.tax.authenticator.Analytics
import com.dortevan.tax.authenticator.ColorResources
import com.dortevan.tax.authenticator.StringResources
import com.dortevan.android.core.logger.Logger

class BackupListDialog : ModalDialogFragment()
{
    private lateinit var driveController: DriveController

    private lateinit var adapter: BackupListAdapter

    private lateinit var binding: BackupListBinding

    /**
     * Stops the spinner even when the list is null, so a refresh that yields nothing does not
     * leave it spinning.
     */
    private val observer = Observer<List<BackupFile>?> {

        if( it != null )
        {
            adapter.updateList( it )
        }
        binding.swipeRefresh.isRefreshing = false
    }

    override fun getTitle(): String?
    {
        return getString( StringResources.select_backup )
    }

    override fun getMenu(): Int?
    {
        return null
    }

    override fun getMenuItemClickListener(): Toolbar.OnMenuItemClickListener?
    {
        return null
    }

    override fun getToolbarTextColor(): Int
    {
        return ColorResources.colorPrimary
    }

    override fun getToolbarColor(): Int
    {
        return ColorResources.colorPrimaryLight
    }

    override fun getContentView( inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle? ): View
    {
        // Fails before any view is built, because onViewCreated casts the activity without
        // checking.
        if( activity !is BackupAccountSelected )
        {
            throw RuntimeException( "Activity this is called from needs to be a DriveControllerActivity!" )
        }
        this.binding = BackupListBinding.inflate( inflater, container, false )
        return binding.root

    }

    override fun onViewCreated( view: View, savedInstanceState: Bundle? )
    {
        super.onViewCreated( view, savedInstanceState )

        this.driveController = (activity as BackupAccountSelected).getDriveController()

        // Falls back to an empty list when nothing has been loaded yet; the observer fills it in
        // later.
        val list: List<BackupFile> = driveController.fileList.value ?: arrayListOf()

        this.adapter = BackupListAdapter( list )

        binding.backupList.layoutManager = LinearLayoutManager( view.context )
        binding.backupList.addItemDecoration( DividerItemDecoration( view.context, DividerItemDecoration.VERTICAL ) )
        binding.backupList.adapter = adapter

        binding.swipeRefresh.setOnRefreshListener {

            driveController.refreshFileList()
        }

        // With the activity as lifecycle owner, this observer would outlive the view, which is why
        // onDestroyView removes it.
        driveController.fileList.observe( activity!!, observer )

        this.driveController.refreshFileList()
        // Shows the spinner for the initial refresh; the observer hides it when fileList next
        // emits.
        binding.swipeRefresh.isRefreshing = true
    }

    override fun onDestroyView()
    {
        super.onDestroyView()
        driveController.fileList.removeObserver( observer )
    }

    interface BackupAccountSelected
    {
        fun getDriveController(): DriveController
        fun backupAccountSelected( file: BackupFile )
    }

    /**
     * Replaces the list reference wholesale on each update and redraws every row.
     */
    inner class BackupListAdapter( private var list: List<BackupFile> ) : RecyclerView.Adapter<BackupListViewHolder>()
    {
        override fun onCreateViewHolder( parent: ViewGroup, viewType: Int ): BackupListViewHolder
        {
            val binding = BackupListItemBinding.inflate( LayoutInflater.from( context ), parent, false )
            return BackupListViewHolder( binding )
        }

        override fun getItemCount(): Int
        {
            return list.size
        }

        override fun onBindViewHolder( holder: BackupListViewHolder, position: Int )
        {
            val file: BackupFile = list[ position ]
            holder.bind( file )
        }

        fun updateList( newList: List<BackupFile> )
        {
            list = newList
            notifyDataSetChanged()
        }
    }

    inner class BackupListViewHolder( private val binding: BackupListItemBinding ) : RecyclerView.ViewHolder( binding.root )
    {
        fun bind( file: BackupFile )
        {
            binding.backupName.text = file.getDisplayName()
            binding.backupDate.text = file.displayDate

            // Rows are matched to the device's backup by id, so the matching row gets no delete
            // action. A null device file leaves every row deletable.
            val deviceFile = driveController.deviceFile.value

            // The backup of this device can not be deleted
            if( deviceFile?.id != file.id )
            {
                binding.root.setOnLongClickListener {

                    AlertDialog.Builder( context!! )
                        .setTitle( StringResources.delete_backup )
                        .setNegativeButton( android.R.string.no, {

                            dialog, which ->
                            dialog?.dismiss()
                        } )
                        .setPositiveButton( android.R.string.ok, {

                            dialog, which ->
                            val task = driveController.deleteFile( file )

                            // On success the deletion is tracked and the dialog dismissed; a
                            // failure is only logged.
                            task.addOnSuccessListener {

                                Analytics.trackBackupEvent( "Deleted a backup" )
                                dialog?.dismiss()

                            }.addOnFailureListener {

                                Logger.e( it )
                            }
                        } )
                        .show()

                    true
                }
                binding.root.isLongClickable = true
            }
            else
            {
                // Holders are recycled, so one bound earlier to a deletable backup would otherwise
                // keep its delete action.
                binding.root.setOnLongClickListener( null )
                binding.root.isLongClickable = false
            }

            // The dialog is dismissed after every tap. The selection is reported only if the
            // activity still implements BackupAccountSelected.
            binding.root.setOnClickListener {

                if( activity is BackupAccountSelected )
                {
                    (activity as BackupAccountSelected).backupAccountSelected( file )

                }
                dismiss()
            }
        }
    }
}
