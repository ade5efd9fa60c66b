package ru.dorrara.fx.form.lov;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.ResourceBundle;
import java.util.function.BiConsumer;
import java.util.function.Function;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.ReadOnlyObjectWrapper;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.value.ObservableValue;
import javafx.collections.FXCollections;
import javafx.collections.transformation.FilteredList;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.control.TextField;
import javafx.scene.input.KeyCode;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.util.Pair;
import ru.dorrara.dataset.IParameters;
import ru.dorrara.db.Sql;
import ru.dorrara.fx.form.AbstractBaseController;
import ru.dorrara.fx.form.Alerts;
import ru.dorrara.fx.form.ViewContext;
import ru.dorrara.fx.form.controls.JInvLongField;
import ru.dorrara.fx.form.controls.JInvTextField;
import ru.dorrara.meta.EntityMetadataFactory;
import ru.dorrara.meta.EntityMetadataFactory.Meta;
import ru.dorrara.meta.EntityMetadataFactory.Prop;
import ru.dorrara.meta.Values;
import ru.dorrara.tc.TaskContext;

/**
 * Stand-in for the maker's framework: a pick list over the rows of an entity (its own query, with
 * the where predicate, filters and order set here; binds from the parameters). The chosen row's
 * value column goes into the field, and the bound controls show the chosen row's properties.
 */
public class JInvEntityLov<T, K> extends AbstractLovBase<K> implements LovControls {

    private Class<T> entityClass;
    private String valueColumnName;
    private TaskContext taskContext;
    private String choiceOrderBy;
    private String filter;
    private String choiceFilter;
    private String wherePredicat;
    private boolean skipFilterString;
    private ResourceBundle resourceBundle;
    private final ObjectProperty<T> entityValue = new SimpleObjectProperty<>();
    private final List<Pair<JInvTextField, Function<Object, ?>>> bound = new ArrayList<>();

    public JInvEntityLov() {
    }

    public JInvEntityLov(Class<T> entityClass, String valueColumnName) {
        this.entityClass = entityClass;
        this.valueColumnName = valueColumnName;
    }

    public void setEntityClass(Class<T> cls) {
        entityClass = cls;
    }

    /** The entity class by name (FXML: entityClassName="..."). */
    @SuppressWarnings("unchecked")
    public void setEntityClassName(String name) throws ClassNotFoundException {
        entityClass = (Class<T>) Class.forName(name);
    }

    public String getEntityClassName() {
        return entityClass != null ? entityClass.getName() : null;
    }

    public Class<T> getEntityClass() {
        return entityClass;
    }

    public void setValueColumnName(String valueColumnName) {
        this.valueColumnName = valueColumnName;
    }

    public String getValueColumnName() {
        return valueColumnName;
    }

    public void setTaskContext(TaskContext tc) {
        this.taskContext = tc;
    }

    public TaskContext getTaskContext() {
        if (taskContext == null && field != null) {
            AbstractBaseController c = field instanceof JInvTextField ? ((JInvTextField) field).getController() : null;
            if (c == null && field.getScene() != null && field.getScene().getWindow().getUserData() instanceof AbstractBaseController) {
                c = (AbstractBaseController) field.getScene().getWindow().getUserData();
            }
            return c != null ? c.getTaskContext() : null;
        }
        return taskContext;
    }

    public void setChoiceOrderBy(String orderBy) {
        this.choiceOrderBy = orderBy;
    }

    public void setFilter(String where) {
        this.filter = where;
    }

    public void setChoiceFilter(String where, boolean b) {
        this.choiceFilter = where;
    }

    public void setWherePredicat(String where) {
        this.wherePredicat = where;
    }

    public void setSkipFilterString(boolean skip) {
        this.skipFilterString = skip;
    }

    public void setResourceBundle(ResourceBundle rb) {
        this.resourceBundle = rb;
    }

    @Override
    public List<Pair<JInvTextField, Function<Object, ?>>> boundControls() {
        return bound;
    }

    public ObservableValue<T> entityValueProperty() {
        return entityValue;
    }

    public T getEntityValue() {
        return entityValue.get();
    }

    private Prop<T> valueProp() {
        return EntityMetadataFactory.meta(entityClass).byColumn(valueColumnName);
    }

    private List<T> rows(boolean byValue, Object value) throws SQLException {
        Meta<T> m = EntityMetadataFactory.meta(entityClass);
        List<String> w = new ArrayList<>();
        for (String s : new String[]{wherePredicat, filter, choiceFilter}) {
            if (s != null && !s.isBlank()) {
                w.add("(" + s + ")");
            }
        }
        if (byValue) {
            w.add(valueColumnName + " = :lov$value");
        }
        Object p = getParameters();
        return Sql.query(getTaskContext(), entityClass, m.getQuery(), String.join(" and ", w), choiceOrderBy,
                n -> n.equalsIgnoreCase("lov$value") ? value : ((IParameters) p).getParameter(n));
    }

    /** Finds the row of a value the field holds, and shows it in the bound controls. */
    public void checkValue(K value) {
        if (value == null) {
            setEntity(null);
            return;
        }
        try {
            List<T> r = rows(true, value);
            setEntity(r.isEmpty() ? null : r.get(0));
        } catch (SQLException | RuntimeException e) {
            setEntity(null);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void textChanged(String text) {
        Object v = field instanceof JInvLongField ? ((JInvLongField) field).getValue() : text == null || text.isEmpty() ? null : text;
        Prop<T> p = valueProp();
        if (p != null) {
            v = Values.convert(v, p.getType());
        }
        T cur = getEntityValue();
        if (cur == null || p == null || !Objects.equals(p.invokeGetter(cur), v)) {
            checkValue((K) v);
        }
    }

    /** Takes a row as the chosen one. */
    @SuppressWarnings("unchecked")
    public void choose(T row) {
        setValue(row == null ? null : (K) valueProp().invokeGetter(row));
        setEntity(row);
    }

    private void setEntity(T row) {
        entityValue.set(row);
        for (Pair<JInvTextField, Function<Object, ?>> b : bound) {
            b.getKey().setText(row == null ? null : Values.text(b.getValue().apply(row)));
        }
    }

    private String caption(String name) {
        if (resourceBundle != null && resourceBundle.containsKey(name)) {
            return resourceBundle.getString(name);
        }
        return name;
    }

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void showChoiceList(ViewContext vc, String filterString, BiConsumer<Boolean, ILov<K>> clb) {
        List<T> all;
        try {
            all = rows(false, null);
        } catch (SQLException | RuntimeException e) {
            Alerts.error(vc, e.getMessage());
            clb.accept(false, this);
            return;
        }
        Stage st = new Stage();
        if (vc != null && vc.getStage() != null && vc.getStage().isShowing()) {
            st.initOwner(vc.getStage());
        }
        st.initModality(Modality.APPLICATION_MODAL);
        st.setTitle(getTitle() != null && !getTitle().isEmpty() ? getTitle() : "Выбор");
        st.setUserData(this);
        FilteredList<T> items = new FilteredList<>(FXCollections.observableArrayList(all));
        TableView<T> table = new TableView<>(items);
        table.setId("$CHOICE");
        for (Prop<T> p : EntityMetadataFactory.meta(entityClass).props()) {
            if (!p.trans) {
                TableColumn<T, Object> c = new TableColumn<>(caption(p.name));
                c.setCellValueFactory(cd -> new ReadOnlyObjectWrapper<>(Values.text(p.invokeGetter(cd.getValue()))));
                table.getColumns().add(c);
            }
        }
        TextField find = new TextField(skipFilterString || filterString == null ? "" : filterString);
        find.setPromptText("Поиск");
        Runnable apply = () -> {
            String f = find.getText() == null ? "" : find.getText().toLowerCase(Locale.ROOT);
            items.setPredicate(r -> f.isEmpty() || EntityMetadataFactory.meta(entityClass).getPropertiesMap().values().stream()
                    .anyMatch(p -> !p.isTransient() && String.valueOf(Values.text(p.invokeGetter(r))).toLowerCase(Locale.ROOT).contains(f)));
        };
        find.textProperty().addListener((v, o, n) -> apply.run());
        apply.run();
        boolean[] chosen = new boolean[1];
        Runnable ok = () -> {
            T r = table.getSelectionModel().getSelectedItem();
            if (r != null) {
                chosen[0] = true;
                choose(r);
                st.close();
            }
        };
        table.setOnMouseClicked(e -> {
            if (e.getClickCount() == 2) {
                ok.run();
            }
        });
        table.setOnKeyPressed(e -> {
            if (e.getCode() == KeyCode.ENTER) {
                ok.run();
            }
        });
        Button bOk = new Button("OK");
        bOk.setOnAction(e -> ok.run());
        Button bCancel = new Button("Отмена");
        bCancel.setCancelButton(true);
        bCancel.setOnAction(e -> st.close());
        HBox buttons = new HBox(8, bOk, bCancel);
        buttons.setAlignment(Pos.CENTER_RIGHT);
        buttons.setPadding(new Insets(8));
        BorderPane pane = new BorderPane(table, find, null, buttons, null);
        st.setScene(new Scene(pane, 600, 400));
        if (!items.isEmpty()) {
            table.getSelectionModel().select(0);
        }
        st.showAndWait();
        clb.accept(chosen[0], this);
    }
}
