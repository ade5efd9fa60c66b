package ru.dorrara.fxn3d.lov;

import javax.persistence.Table;

/**
 * Класс, реализующий таблицу макросов N3D_MACROS
 */
@Table(name = "V_N3D_MACROS")
public class PN3DMacros extends PAbstractMacros{}
