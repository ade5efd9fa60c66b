/*
 * Form controller that shows and replaces one image for each preference level (user, global,
 * universal) of a PPrefValue, each on its own tab. init enables the tabs by the record's level
 * flags, loads the stored Blobs through Get_File and draws them. onFile and onClear change the
 * selected tab's image and record any picked File and its name. onOK sends names, files and a mode
 * for each level to Set_File, then commits. Tab indexes 0, 1 and 2 stand for user, global and
 * universal, so the view must keep tabs in that order.
 */
package ru.dorrara.fxn3d.pref;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.sql.Blob;
import java.sql.SQLException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.scene.control.Tab;
import javafx.scene.control.TabPane;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.stage.FileChooser;

import ru.dorrara.bicomp.util.ParamMap;
import ru.dorrara.db.expr.SQLExpressionException;
import ru.dorrara.fx.app.AppException;
import ru.dorrara.fx.form.Alerts;
import ru.dorrara.fx.form.JInvFXFormController;

public class EditPrefFileController extends JInvFXFormController<PPrefValue> {
	@FXML private TabPane		TAB;
	@FXML private Tab			TAB_USER;
	@FXML private Tab			TAB_GLOBAL;
	@FXML private Tab			TAB_UNIVERSAL;
	@FXML private ImageView		IMAGE_USER;
	@FXML private ImageView		IMAGE_GLOBAL;
	@FXML private ImageView		IMAGE_UNIVERSAL;
	
	/**
	 * These hold files picked in this session; null means there is no new file for that level,
	 * whether it was left untouched or cleared.
	 */
	private File		userFile = null;
	private File		globalFile = null;
	private File		universalFile = null;
	/**
	 * These names are sent as user_name, global_name and universal_name, and are null whenever the
	 * matching file is null.
	 */
	private String		userFileName;
	private String		globalFileName;
	private String		universalFileName;
	
	@Override
	protected void init() throws Exception {
		super.init();
		setTitle(getDataObject().getNAME());
		TAB_USER		.setDisable(!getDataObject().getUSER_PREF_BOOL());
		TAB_GLOBAL		.setDisable(!getDataObject().getGLOBAL_PREF_BOOL());
		TAB_UNIVERSAL	.setDisable(!getDataObject().getUNIVERSAL_PREF_BOOL());
		// Open the first tab whose preference level is enabled
		TAB.getSelectionModel().select(getDataObject().getUSER_PREF_BOOL() ? TAB_USER : getDataObject().getGLOBAL_PREF_BOOL() ? TAB_GLOBAL : getDataObject().getUNIVERSAL_PREF_BOOL() ? TAB_UNIVERSAL : TAB_USER);
		
		// Get_File returns one Blob for each level under the keys user, global and universal, and
		// any of them may be null.
		ParamMap files = new ParamMap().add("pref_id", getDataObject().getID()).exec(this, "Get_File");
		
		// An image is shown only when its level is enabled and a Blob exists. The stored file is
		// not kept in userFile/globalFile/universalFile, so those stay null.
		setImage(getDataObject().getUSER_PREF_BOOL(), 		IMAGE_USER, (Blob)files.getParam("user"));
		setImage(getDataObject().getGLOBAL_PREF_BOOL(), 	IMAGE_GLOBAL, (Blob)files.getParam("global"));
		setImage(getDataObject().getUNIVERSAL_PREF_BOOL(), 	IMAGE_UNIVERSAL, (Blob)files.getParam("universal"));
	}
	
	/**
	 * The Image is decoded from the Blob's stream before the stream is closed. When the level is
	 * off or no Blob exists, the view is left as it was. pref is unboxed, so a null flag throws.
	 */
	private void setImage(Boolean pref, ImageView imageView, Blob blob) throws SQLException, IOException{
		if(pref && blob != null){
			InputStream in = blob.getBinaryStream();
			Image image = new Image(in);
			in.close();
			imageView.setImage(image);
		}
	}
	
	@Override
	protected void afterInit() throws AppException {
		super.afterInit();
	}
	
	@FXML
	private void onClear(ActionEvent event) {
		// Clearing drops both the image and any picked file, so onOK then sends mode 1 for that
		// level.
		switch(TAB.getSelectionModel().getSelectedIndex()){
			case 0:
				IMAGE_USER.setImage(null);
				userFile = null;
				userFileName = null;
				break;
			case 1:
				IMAGE_GLOBAL.setImage(null);
				globalFile = null;
				globalFileName = null;
				break;
			case 2:
				IMAGE_UNIVERSAL.setImage(null);
				universalFile = null;
				universalFileName = null;
				break;
			default:
				break;
		}
	}
	
	@FXML
	private void onFile(ActionEvent event) {
		// Only an all-files filter is offered, so the choice is not limited to image types.
		FileChooser fileChooser = new FileChooser();
		FileChooser.ExtensionFilter fltAll = new FileChooser.ExtensionFilter("All Files (*.*)", "*.*");
		fileChooser.getExtensionFilters().addAll(fltAll);
		fileChooser.setSelectedExtensionFilter(fltAll);
		
		// Set initial directory
		fileChooser.setInitialDirectory(new File(System.getProperty("java.io.tmpdir")));

		// Show fileChooser dialog
		File image = fileChooser.showOpenDialog(getViewContext().getStage());
		// A cancelled dialog returns null and leaves every tab unchanged.
		if(image == null){
			return;
		}
		switch(TAB.getSelectionModel().getSelectedIndex()){
			case 0:
				// The true flag loads the image in the background, so the view may fill in after
				// this method returns.
				IMAGE_USER.setImage(new Image(image.toURI().toString(), true));
				userFile = image;
				userFileName = image.getName();
				break;
			case 1:
				IMAGE_GLOBAL.setImage(new Image(image.toURI().toString(), true));
				globalFile = image;
				globalFileName = image.getName();
				break;
			case 2:
				IMAGE_UNIVERSAL.setImage(new Image(image.toURI().toString(), true));
				universalFile = image;
				universalFileName = image.getName();
				break;
			default:
				break;
		}
	}
	
	@Override
	protected boolean onOK() {
		try {
			// Mode is 1 when the level's view has no image and 2 when it shows one, whether stored
			// or newly picked. For example, a stored user image left untouched sends user_mode 2
			// with user and user_name null, while a picked one sends mode 2 with the File and its
			// name.
			ParamMap params = new ParamMap()
					.add("pref_id", getDataObject().getID())
					.add("user_name", userFileName)
					.add("global_name", globalFileName)
					.add("universal_name", universalFileName)
					.add("user_mode", IMAGE_USER.getImage() == null ? 1 : 2)
					.add("global_mode", IMAGE_GLOBAL.getImage() == null ? 1 : 2)
					.add("universal_mode", IMAGE_UNIVERSAL.getImage() == null ? 1 : 2);
			
			// Files are added after the chain with put; a null stands for a level with no new
			// file.
			params.put("user", userFile);
			params.put("global", globalFile);
			params.put("universal", universalFile);
			
			params.exec(this, "Set_File");
			
			// Commit follows Set_File, so a failure in either the call or the commit reaches the
			// same catch.
			getTaskContext().commit();
		} catch (SQLExpressionException ex) {
			Logger.getLogger(EditPrefFileController.class.getName()).log(Level.SEVERE, null, ex);
			Alerts.error(this, ex.getMessage());
			// A failed Set_File or commit is shown and keeps the form open.
			return false;
		}
		
		return true;
	}
	
}
