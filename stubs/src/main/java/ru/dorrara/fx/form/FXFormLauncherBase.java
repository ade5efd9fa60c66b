package ru.dorrara.fx.form;

/** Stand-in for the maker's framework: keeps {@code dataObject} generic on a raw FXFormLauncher. */
public abstract class FXFormLauncherBase {

    Object dataObject;

    @SuppressWarnings("unchecked")
    public <D> FXFormLauncher<D> dataObject(D obj) {
        this.dataObject = obj;
        return (FXFormLauncher<D>) this;
    }
}
