/*
 * List of values for picking a rule id of one rule type. It wraps an entity list over PRuleLOV
 * that returns ID, and on each show it sets the title, orders by name and applies a filter limited
 * to the configured type before delegating. setTypeId must be called first, because the type is
 * pasted into the filter text.
 */
package ru.dorrara.fxn3d.rule;

import java.util.function.BiConsumer;

import ru.dorrara.dataset.IParameters;
import ru.dorrara.fx.form.ViewContext;
import ru.dorrara.fx.form.lov.AbstractLovBase;
import ru.dorrara.fx.form.lov.ILov;
import ru.dorrara.fx.form.lov.JInvEntityLov;
import ru.dorrara.tc.TaskContext;
import ru.dorrara.utils.S;

    public class RuleLOV extends AbstractLovBase<Long> {

        private final JInvEntityLov<PRuleLOV, Long> lov;
        private Long typeId;
        private String filter;
        
        public RuleLOV() {
            lov = new JInvEntityLov<>(PRuleLOV.class, "ID");
        }
        
        @Override
        public void showChoiceList(ViewContext vc, String filterString, BiConsumer<Boolean, ILov<Long>> clb) {
            if (S.isNullOrEmpty(getTitle())) {
                // With no title of its own, the type's name is fetched from the database, and a
                // failed lookup leaves the title null.
                lov.setTitle(N3D_Rule_Pkg.Get_Rule_Type_Name(lov.getTaskContext(), typeId));
            }
            else {
                lov.setTitle(getTitle());
            }

            lov.setChoiceOrderBy("name");
            // For example, filter "name like 'A%'" with type 42 gives (name like 'A%') and
            // type_id=42. A null or empty filter becomes (1=1), and a null typeId gives
            // type_id=null.
            lov.setChoiceFilter("(" + (S.isNullOrEmpty(filter) ? "1=1" : filter) + ") and type_id=" + typeId, true);
            lov.setParameters((IParameters) getParameters());
            // The caller's filterString is not forwarded, and null is passed instead.
            lov.showChoiceList(vc, null, clb);
        }        

        @Override
        public boolean isSmallLov() {
            return false;
        }

        public void setTypeId(Long typeId) {
            this.typeId = typeId;
        }
        
        public void setTaskContext(TaskContext tc) {
            lov.setTaskContext(tc);
        }

        public void setFilter(String filter) {
            this.filter = filter;
        }
    }
