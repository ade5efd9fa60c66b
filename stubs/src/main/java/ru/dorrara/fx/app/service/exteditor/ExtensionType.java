package ru.dorrara.fx.app.service.exteditor;

/** Stand-in for the maker's framework: the kind of text handed to the external editor (its file extension). */
public enum ExtensionType {
    SQL, TXT
}
