/*
 * Keeps one shared working record and reads saved steel data back out of SteelDatabase. On
 * construction and on reload it loads the first unhandled steel_recording row into a
 * PublicPrintEntity; showRecord then builds the current SteelDetailRecord against that record's
 * id, and saveAndClose saves it. queryAllRecords turns both tables into TreeNode parents with
 * children, and queryDetailedRecords rebuilds one SteelDetailRecord per detail row. A Handler
 * bound to the creating thread runs the index reset and the progress dialog.
 */
package com.torrevio.system.print;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.torrevio.system.R;
import com.torrevio.system.util.BitmapUtils;
import com.torrevio.system.view.PublicPrintEntity;
import com.torrevio.system.view.SteelDetailRecord;
import com.torrevio.system.view.TreeNode;

import java.util.ArrayList;
import java.util.List;

public class PrintRecordManager {

    private static final String TAG = "PublicPrintEntityManager";

    /**
     * What codes for ProgressHandler: MSG_INIT resets the saved index, and the other two show or
     * hide the progress dialog.
     */
    private static final int MSG_INIT = 0;
    private static final int MSG_SHOW_PROGRESS = 1;
    private static final int MSG_HIDE_PROGRESS = 2;

    /**
     * Cleared only by release, after which getInstance builds a new manager and reloads the
     * record.
     */
    private static PrintRecordManager instance = null;

    private Context context;

    /**
     * Replaced on every init; buildRecordView always returns an entity, so this is non-null from
     * construction until release.
     */
    private PublicPrintEntity recording;

    private SteelDetailRecord currentView;

    private SteelDetailRecord previewView;

    private ProgressDialog progressDialog;

    private ProgressHandler handler;

    /**
     * The context from the first call is kept until release, and later calls get the same instance
     * whatever context they pass. Building it queries the database on the calling thread.
     */
    public static PrintRecordManager getInstance(Context context) {
        if (instance == null) {
            instance = new PrintRecordManager(context);
        }
        return instance;
    }
    
    /**
     * Only drops references; a showing dialog and the current view's bitmaps are left as they are.
     * Clearing the static makes the next getInstance build and load anew.
     */
    public static void release() {
    	if(instance != null) {
    		instance.recording = null;
    		instance.currentView = null;
    		instance.previewView = null;
    		instance.handler = null;
    		instance.progressDialog = null;
    		instance.context = null;
    		instance = null;
    	}
    }

    private PrintRecordManager(Context context) {
        this.context = context;
        // The handler must exist before init, which may send MSG_INIT through it. Its no-argument
        // constructor binds it to the calling thread's looper.
        this.handler = new ProgressHandler();
        this.init();
    }

    /**
     * Builds recording afresh. When it is still new, MSG_INIT resets the BitmapUtils saved index
     * to 1 on the handler thread, after this call returns.
     */
    private void init() {
        this.recording = this.buildRecordView();
        if (this.recording.isNew()) {
            Log.d(TAG, "initRrintRecord and there are no relevant records processed!");
            this.handler.sendEmptyMessage(MSG_INIT);
        }
    }

    public void showRecord(Bitmap image, String imageName) {
        // The old view's bitmaps are recycled before it is replaced. The new view takes the steel
        // id of the loaded record.
        if (this.currentView != null) {
            this.currentView.recycleBitmaps();
            this.currentView = null;
        }
        this.currentView = new SteelDetailRecord(this.context, this.recording.getSteelId(), image, imageName);
    }

    public SteelDetailRecord getRecordView() {
        return this.currentView;
    }

    public void setPreviewView(SteelDetailRecord view) {
        this.previewView = view;
    }

    public SteelDetailRecord getPreviewView() {
        return this.previewView;
    }

    /**
     * Stamps a new entity with a file timestamp. If steel_recording has any row with handled = 0,
     * the first row the query returns is loaded into it; with none, the entity is returned as
     * constructed.
     */
    public PublicPrintEntity buildRecordView() {
        SteelDatabase db = SteelDatabase.getInstance(context);
        PublicPrintEntity entity = new PublicPrintEntity(this.context, BitmapUtils.getTimestampForFile());
        Cursor cursor = db.query(SteelDatabase.TABLE_RECORDING, null, SteelDatabase.COL_HANDLED + " = 0", null, null);
        Log.d(TAG, " cursor.getCount():" + cursor.getCount());
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            entity.loadFromCursor(true, true, cursor);
        }
        cursor.close();
        return entity;
    }

    public void saveAndClose() {
        // For a record that was loaded from the table, initNewSteelRecord gets the current view's
        // amount before the view is saved; a new record skips that step. updateAmount runs in
        // every case, even with no current view.
        if (!this.recording.isNew()) {
            if (this.currentView != null) {
                this.recording.initNewSteelRecord(this.currentView.getAmount());
            }
        }

        if (this.currentView != null) {
            this.currentView.save();
        }
        this.recording.updateAmount();
    }

    /**
     * Builds the tree as a flat list. A plain header comes first with id 0, then one clickable
     * node per recording row, holding its detail rows as children and then a plain detail header.
     * One counter numbers every node: a first record with two details gets id 1, children 2 and 3,
     * trailing header 4, and the next record gets 5.
     */
    public ArrayList<TreeNode> queryAllRecords() {
        ArrayList<TreeNode> nodes = new ArrayList<TreeNode>();
        SteelDatabase db = SteelDatabase.getInstance(context);
        Cursor cursor = db.query(SteelDatabase.TABLE_RECORDING, null, null, null, null);
        Log.d(TAG, " queryAllSteelMessage count:" + cursor.getCount());
        int id = 0;
        Resources resources = this.context.getResources();
        String tip = resources.getString(R.string.query_element_recording_title_string);
        nodes.add(new TreeNode(id + "", tip, TreeNode.TYPE_PLAIN));

        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            do {
                id++;
                String elementId = cursor.getString(cursor.getColumnIndex("steel_id"));
                // A positive typ picks the type-1 label, and zero or below picks the type-0 label.
                String elementTyp = cursor.getInt(cursor.getColumnIndex("typ")) > 0 ? resources.getString(R.string.query_element_type_1_string) : resources.getString(R.string.query_element_type_0_string);
                int elementAmount = cursor.getInt(cursor.getColumnIndex("amount"));
                String elementHandled = cursor.getInt(cursor.getColumnIndex("handled")) > 0 ? resources.getString(R.string.query_element_true_string) : resources.getString(R.string.query_element_false_string);
                String elementRecordDate = cursor.getString(cursor.getColumnIndex("record_date"));
                // An unhandled row shows the type-2 label instead of its typ. That label later
                // sets the children's stock type to 2.
                if (elementHandled.equals(resources.getString(R.string.query_element_false_string))) {
                    elementTyp = resources.getString(R.string.query_element_type_2_string);
                }
                String elementText = new StringBuilder(String.valueOf(elementId)).append("\t\t\t\t").append(elementTyp).append("\t\t\t\t\t").append(elementAmount).append("\t\t\t\t\t\t").append(elementHandled).append("\t\t\t\t\t\t\t\t").append(elementRecordDate).toString();

                TreeNode node = new TreeNode(id + "", elementText, TreeNode.TYPE_CLICKABLE);
                nodes.add(node);
                Log.d(TAG, " queryAllSteelMessage find-elementId:" + elementText);

                // Details match when steel_group equals the recording's steel_id, passed as a
                // bound argument.
                Cursor c = db.query(SteelDatabase.TABLE_DETAILED, null, SteelDatabase.COL_GROUP + " = ?", new String[] {
                    elementId
                }, null);
                if (c != null && c.getCount() > 0) {
                    c.moveToFirst();
                    int detailedId = 0;
                    do {
                        id++;
                        detailedId++;
                        String detailedName = c.getString(c.getColumnIndex("steel_image_name"));
                        String detailedRemark = c.getString(c.getColumnIndex("steel_remark"));
                        int detailedAmount = c.getInt(c.getColumnIndex("steel_amount"));
                        String detailedHandleDate = c.getString(c.getColumnIndex("handle_date"));

                        // The shown number counts down from count − 1 to 0. With three detail rows
                        // the labels read 2, 1, 0.
                        String detailed = "\t\t" + (c.getCount() - detailedId) + "\t\t\t\t\t\t" + detailedName + "\t\t\t\t" + detailedAmount + "\t\t\t\t\t" + detailedHandleDate;
                        TreeNode child = new TreeNode(id + "", detailed, TreeNode.TYPE_CLICKABLE);
                        // Each child carries a SteelDetailRecord built from the group, image name
                        // and remark. Its stock type is recovered from the parent's label by
                        // comparing strings.
                        SteelDetailRecord steelrecord = new SteelDetailRecord(this.context, elementId, detailedName);
                        if (detailedRemark != null) {
                            steelrecord.setRemark(detailedRemark);
                        }
                        if (elementTyp.equals(resources.getString(R.string.query_element_type_0_string))) {
                            steelrecord.setStockType(0);
                        } else if (elementTyp.equals(resources.getString(R.string.query_element_type_1_string))) {
                            steelrecord.setStockType(1);
                        } else {
                            steelrecord.setStockType(2);
                        }

                        child.setDetail(steelrecord);
                        node.addChild(child);
                        Log.d(TAG, " queryAllSteelMessage find child-elementId:" + detailed);
                    } while (c.moveToNext());
                    // The trailing header is added only when the record has at least one detail,
                    // and it still takes the next id.
                    tip = resources.getString(R.string.query_element_detailed_title_string);
                    id++;
                    node.addChild(new TreeNode(id + "", tip, TreeNode.TYPE_PLAIN));
                }
                c.close();
            } while (cursor.moveToNext());
        }
        cursor.close();

        return nodes;
    }

    /**
     * Reads every steel_detailed row, in query order, into a SteelDetailRecord with type, stock
     * type, paths, process fields, amount, length and remark. An empty table gives an empty list.
     */
    public List<SteelDetailRecord> queryDetailedRecords() {
        List<SteelDetailRecord> views = new ArrayList<SteelDetailRecord>();
        Cursor cursor = SteelDatabase.getInstance(context).query(SteelDatabase.TABLE_DETAILED, null, null, null, null);
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            do {
                SteelDetailRecord view = null;

                String elementId = cursor.getString(cursor.getColumnIndex(SteelDatabase.COL_GROUP));
                int type = cursor.getInt(cursor.getColumnIndex(SteelDatabase.COL_TYPE));
                int stockType = cursor.getInt(cursor.getColumnIndex(SteelDatabase.COL_STOCK_TYPE));
                String elementName = cursor.getString(cursor.getColumnIndex(SteelDatabase.COL_IMAGE_NAME));
                String elementNetPath = cursor.getString(cursor.getColumnIndex(SteelDatabase.COL_IMAGE_NET_PATH));
                String processId = cursor.getString(cursor.getColumnIndex(SteelDatabase.COL_PROCESS_ID));
                String processResult = cursor.getString(cursor.getColumnIndex(SteelDatabase.COL_PROCESS_RESULT));
                String customResult = cursor.getString(cursor.getColumnIndex(SteelDatabase.COL_CUSTOM_RESULT));
                int elementAmount = cursor.getInt(cursor.getColumnIndex(SteelDatabase.COL_AMOUNT));
                cursor.getString(cursor.getColumnIndex(SteelDatabase.COL_HANDLE_DATE));
                String elementLength = cursor.getString(cursor.getColumnIndex(SteelDatabase.COL_LENGTH));
                String elementRemark = cursor.getString(cursor.getColumnIndex(SteelDatabase.COL_REMARK));
                String elementRemarkDate = cursor.getString(cursor.getColumnIndex(SteelDatabase.COL_REMARK_DATE));

                // Built from group and image name, then filled by setters. Cursor.getString
                // returns null for NULL columns, and those nulls reach the setters as is.
                view = new SteelDetailRecord(context, elementId, elementName);
                view.setType(type);
                view.setStockType(stockType);
                view.setImageNetPath(elementNetPath);
                view.setProcessId(processId);
                view.setProcessResult(processResult);
                view.setCustomResult(customResult);
                view.setAmount(elementAmount);
                view.setLength(elementLength);
                view.setRemark(elementRemark);
                view.setRemarkDate(elementRemarkDate);
                
                views.add(view);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return views;
    }

    /**
     * Runs on the looper of the thread that built the manager, so dialog calls happen there. Other
     * what values are ignored.
     */
    private class ProgressHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_INIT:
                    BitmapUtils.setSavedIndex(1);
                    break;
                case MSG_SHOW_PROGRESS:
                    // No title is passed, so the dialog shows only the handling message.
                    showProgress(null, context.getResources().getString(R.string.result_handling_string));
                    break;
                case MSG_HIDE_PROGRESS:
                    hideProgress();
                    break;
            }
        }
    }

    /**
     * Creates the dialog once, non-cancelable, and reuses it. A null or empty title leaves any
     * earlier title in place.
     */
    private void showProgress(String title, String msg) {
        if (this.progressDialog == null) {
            this.progressDialog = new ProgressDialog(this.context);
            this.progressDialog.setCancelable(false);
        }

        if (title != null && title.length() > 0) {
            this.progressDialog.setTitle(title);
        }

        this.progressDialog.setMessage(msg);
        this.progressDialog.show();
    }

    private void hideProgress() {
        if (this.progressDialog != null) {
            this.progressDialog.dismiss();
        }
    }

    /**
     * Replaces recording and may resend MSG_INIT; currentView and previewView stay as they were.
     */
    public void reload() {
        this.init();
    }
}
