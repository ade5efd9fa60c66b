/*
 * Edit form for one palette record that previews its styling as it changes. init builds a map from
 * the string value of each predefined JavaFX Color constant to its field name, and gives it to the
 * four colour combos as the converter for autocompletion. Changing one of a background/text colour
 * pair restyles that pair's text field. The three style checkboxes restyle both fields, and edits
 * to TEXT are copied into TEXT_COPY so both previews show the same words.
 */
package ru.dorrara.fxn3d.test.palette;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import javafx.fxml.FXML;
import javafx.scene.paint.Color;

import ru.dorrara.bicomp.stringconverter.MapStringConverter;
import ru.dorrara.bicomp.util.JInvComboBoxUtil;
import ru.dorrara.fx.form.JInvFXFormController;
import ru.dorrara.fx.form.controls.JInvCheckBox;
import ru.dorrara.fx.form.controls.JInvTextField;
import ru.dorrara.fx.form.controls.combobox.JInvComboBoxSimple;
import ru.dorrara.fx.form.controls.renderer.Colorizer;
import ru.dorrara.utils.S;

public class EditTestPaletteController extends JInvFXFormController<PTestPalette> {

    @FXML
    JInvComboBoxSimple<String> PRIMARY_BACKGROUND_COLOR;
    @FXML
    JInvComboBoxSimple<String> PRIMARY_TEXT_COLOR;
    @FXML
    JInvComboBoxSimple<String> SECONDARY_BACKGROUND_COLOR;
    @FXML
    JInvComboBoxSimple<String> SECONDARY_TEXT_COLOR;
    @FXML
    JInvCheckBox BOLD_BOOL;
    @FXML
    JInvCheckBox ITALIC_BOOL;
    @FXML
    JInvCheckBox UNDERLINE_BOOL;   
    
    
    @FXML
    JInvTextField TEXT;
    @FXML
    JInvTextField TEXT_COPY;

    @Override
    protected void init() throws Exception {
        super.init();
        
        
        
        // Maps each predefined Color constant's string form to its field name
        Class clz = Color.class;
        Field[] fields = clz.getDeclaredFields();
        Map<String, String> colorNames = new HashMap<>();
        // Only fields of type Color are kept, and Field.get ignores its argument for static
        // fields, so e.g. Color.RED's string form 0xff0000ff maps to RED. Constants with equal
        // values leave only the name put last, and getDeclaredFields gives no fixed order.
        for (Field r : fields) {
            if (r.getType().getSimpleName().equals("Color")) {
                colorNames.put(r.get(clz).toString(), r.getName());
            }
        }
        
        
        JInvComboBoxUtil.createAutoCompletionBinding(PRIMARY_BACKGROUND_COLOR, new MapStringConverter(colorNames));
        JInvComboBoxUtil.createAutoCompletionBinding(PRIMARY_TEXT_COLOR, new MapStringConverter(colorNames));
        JInvComboBoxUtil.createAutoCompletionBinding(SECONDARY_BACKGROUND_COLOR, new MapStringConverter(colorNames));
        JInvComboBoxUtil.createAutoCompletionBinding(SECONDARY_TEXT_COLOR, new MapStringConverter(colorNames));
        
        // Each listener restyles only the field of its own pair, rebuilding the whole style
        // string.
        PRIMARY_BACKGROUND_COLOR.valueProperty().addListener((v,o,n)->refreshStyle(PRIMARY_BACKGROUND_COLOR,PRIMARY_TEXT_COLOR,TEXT));
        PRIMARY_TEXT_COLOR.valueProperty().addListener((v,o,n)->refreshStyle(PRIMARY_BACKGROUND_COLOR,PRIMARY_TEXT_COLOR,TEXT));
        SECONDARY_BACKGROUND_COLOR.valueProperty().addListener((v,o,n)->refreshStyle(SECONDARY_BACKGROUND_COLOR,SECONDARY_TEXT_COLOR,TEXT_COPY));
        SECONDARY_TEXT_COLOR.valueProperty().addListener((v,o,n)->refreshStyle(SECONDARY_BACKGROUND_COLOR,SECONDARY_TEXT_COLOR,TEXT_COPY));
        
        
        getValidMan().bindControls2Calculator((n, o) -> TEXT_COPY.setText(TEXT.getText()), TEXT);
        
        // Each checkbox carries the same style string that refreshStyle appends to the text fields
        // for that flag.
        BOLD_BOOL.setStyle(Colorizer.TextStyle.BOLD.toString());
        ITALIC_BOOL.setStyle(Colorizer.TextStyle.ITALIC.toString());
        UNDERLINE_BOOL.setStyle(Colorizer.TextStyle.UNDERLINE.toString());
        
        // The flags apply to both fields, so the no-argument refreshStyle reapplies both.
        BOLD_BOOL.setOnAction(e->refreshStyle());
        ITALIC_BOOL.setOnAction(e->refreshStyle());
        UNDERLINE_BOOL.setOnAction(e->refreshStyle());
        
        
        // Seeds TEXT_COPY from the stored text so it matches TEXT before any edit triggers the
        // copy callback.
        TEXT_COPY.setText(getDataObject().getTEXT());


    }
    
    /**
     * Builds one CSS declaration from a combo, or an empty string when its value is null or empty
     * so the property stays unset. The value goes through the combo's converter: if that yields
     * RED for pref -fx-text-fill, the result is " -fx-text-fill : RED;" with a leading space for
     * joining.
     */
    private String combo2style(String pref,JInvComboBoxSimple<String> combo){
        
        return  S.isNullOrEmpty(combo.getValue())?"":" "+pref+" : "+combo.getConverter().toString(combo.getValue())+";";
    }
    
    private void refreshStyle(){
        refreshStyle(PRIMARY_BACKGROUND_COLOR,PRIMARY_TEXT_COLOR,TEXT);
        refreshStyle(SECONDARY_BACKGROUND_COLOR,SECONDARY_TEXT_COLOR,TEXT_COPY);
    }
    
    private void refreshStyle(
            JInvComboBoxSimple<String> backgroundColor,
            JInvComboBoxSimple<String> textColor,
            JInvTextField text  
    ) {
        // The style is replaced rather than patched, so clearing a combo or unticking a box
        // removes its effect; with nothing chosen the style becomes empty.
        String style=combo2style("-fx-control-inner-background", backgroundColor)
                +combo2style("-fx-text-fill", textColor)
                +(BOLD_BOOL.isSelected()?" "+Colorizer.TextStyle.BOLD.toString():"")
                +(ITALIC_BOOL.isSelected()?" "+Colorizer.TextStyle.ITALIC.toString():"")
                +(UNDERLINE_BOOL.isSelected()?" "+Colorizer.TextStyle.UNDERLINE.toString():"")
                ;
        text.setStyle(style);
    }
    

}
