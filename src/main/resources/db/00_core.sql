-- Core of the project's schema: the rowid sequence, the ABB code groups the screens rely on,
-- and the server logic of N3D_Pkg (schema n3d_pkg).

-- Tables read or keyed by ROWID get a column "rowid varchar default nextval('rowid_seq')::varchar".
create sequence if not exists rowid_seq;

-- The bank system's abbreviation dictionary (stubs/db/00_host.sql has the same definition).
create table if not exists abb (
    cabbcol varchar(30) not null,
    cabbabb varchar(30) not null,
    cabbcom varchar(50) not null,
    iabbnum bigint not null,
    primary key (cabbcol, cabbabb)
);

insert into abb (cabbcol, cabbabb, cabbcom, iabbnum) values
    ('N3D.SQL.DATA_TYPE', 'C', 'Строка', 1),
    ('N3D.SQL.DATA_TYPE', 'N', 'Число', 2),
    ('N3D.SQL.DATA_TYPE', 'D', 'Дата', 3),
    ('N3D.CFG.DATA_TYPE', 'C', 'Признак', 1),
    ('N3D.CFG.DATA_TYPE', 'S', 'Строка', 2),
    ('N3D.CFG.DATA_TYPE', 'N', 'Число', 3),
    ('N3D.CFG.DATA_TYPE', 'D', 'Дата', 4),
    ('N3D.CFG.DATA_TYPE', 'F', 'Файл', 5),
    ('N3D.CFG.CFG_TYPE', 'F', 'Филиал', 1),
    ('N3D.CFG.CFG_TYPE', 'U', 'Пользователь', 2),
    ('N3D.PREF.CHECK', 'X', 'Не задано', 1),
    ('N3D.PREF.CHECK', 'Y', 'Да', 2),
    ('N3D.PREF.CHECK', 'N', 'Нет', 3),
    ('PREF.TYPE', 'USER', 'Пользователь', 1),
    ('PREF.TYPE', 'ALL', 'Филиал', 2),
    ('PREF.TYPE', 'DEFAULT', 'По умолчанию', 3),
    ('N3D.SSA.ACC_TYPE', 'X', 'Счет банковской системы', 1),
    ('N3D.SSA.ACC_TYPE', 'R', 'Розничный счет', 2),
    ('N3D.SSA.ACC_TYPE', 'U', 'Внешний счет', 3),
    ('N3D.SSA.CUS_TYPE', '*', 'Любой', 1),
    ('N3D.SSA.CUS_TYPE', 'J', 'Юридическое лицо', 2),
    ('N3D.SSA.CUS_TYPE', 'P', 'Физическое лицо', 3),
    ('N3D.SSA.CUS_TYPE', 'I', 'Индивидуальный предприниматель', 4),
    ('N3D.SSA.CUS_REZ', '*', 'Любой', 1),
    ('N3D.SSA.CUS_REZ', 'R', 'Резидент', 2),
    ('N3D.SSA.CUS_REZ', 'N', 'Нерезидент', 3),
    ('N3D.ACC.CUS_TYPE', '*', 'Любой', 1),
    ('N3D.ACC.CUS_TYPE', 'J', 'Юридическое лицо', 2),
    ('N3D.ACC.CUS_TYPE', 'P', 'Физическое лицо', 3),
    ('N3D.ACC.CUS_TYPE', 'I', 'Индивидуальный предприниматель', 4),
    ('N3D.ACC.CUS_RES', '*', 'Любой', 1),
    ('N3D.ACC.CUS_RES', 'R', 'Резидент', 2),
    ('N3D.ACC.CUS_RES', 'N', 'Нерезидент', 3)
on conflict do nothing;

create schema if not exists n3d_pkg;

-- Name of an ABB code of a group.
create or replace function n3d_pkg.get_abb(p_col varchar, p_abb varchar) returns varchar
language sql stable as $$
    select cabbcom from abb where cabbcol = p_col and cabbabb = p_abb
$$;

-- Parameters of the session (Set_Parameter/Get_Parameter), as the package variables of a session.
create or replace function n3d_pkg.parameter_table() returns void
language plpgsql as $$
begin
    if to_regclass('pg_temp.n3d_parameter') is null then
        create temp table n3d_parameter (code varchar primary key, value_n bigint, value_d date, value_c varchar);
    end if;
end
$$;

create or replace function n3d_pkg.set_parameter(p_code varchar, p_value_n bigint, p_value_d date, p_value_c varchar) returns void
language plpgsql as $$
begin
    perform n3d_pkg.parameter_table();
    insert into pg_temp.n3d_parameter (code, value_n, value_d, value_c)
        values (p_code, p_value_n, p_value_d, p_value_c)
        on conflict (code) do update set value_n = excluded.value_n, value_d = excluded.value_d, value_c = excluded.value_c;
end
$$;

create or replace function n3d_pkg.set_parameter_n(p_code varchar, p_value bigint) returns void
language sql as $$ select n3d_pkg.set_parameter(p_code, p_value, null, null) $$;

create or replace function n3d_pkg.set_parameter_d(p_code varchar, p_value date) returns void
language sql as $$ select n3d_pkg.set_parameter(p_code, null, p_value, null) $$;

create or replace function n3d_pkg.set_parameter_c(p_code varchar, p_value varchar) returns void
language sql as $$ select n3d_pkg.set_parameter(p_code, null, null, p_value) $$;

create or replace function n3d_pkg.get_parameter_n(p_code varchar) returns bigint
language plpgsql as $$
begin
    perform n3d_pkg.parameter_table();
    return (select value_n from pg_temp.n3d_parameter where code = p_code);
end
$$;

create or replace function n3d_pkg.get_parameter_d(p_code varchar) returns date
language plpgsql as $$
begin
    perform n3d_pkg.parameter_table();
    return (select value_d from pg_temp.n3d_parameter where code = p_code);
end
$$;

create or replace function n3d_pkg.get_parameter_c(p_code varchar) returns varchar
language plpgsql as $$
begin
    perform n3d_pkg.parameter_table();
    return (select value_c from pg_temp.n3d_parameter where code = p_code);
end
$$;

-- Replaces the binds ":name" of an SQL text by the values of p_values (SQL expressions, e.g.
-- quoted literals) under the same names in p_names (case-insensitive); a bind without a value
-- becomes null. Literals, quoted names, comments and "::" casts are left as they are.
create or replace function n3d_pkg.bind_sql(p_sql text, p_names varchar[], p_values text[]) returns text
language plpgsql immutable as $$
declare
    v_out text := '';
    v_len int := length(p_sql);
    v_i int := 1;
    v_j int;
    v_c text;
    v_name text;
    v_k int;
    v_value text;
begin
    if p_sql is null then
        return null;
    end if;
    while v_i <= v_len loop
        v_c := substr(p_sql, v_i, 1);
        if v_c in ('''', '"') then
            v_j := strpos(substr(p_sql, v_i + 1), v_c);
            v_j := case when v_j = 0 then v_len else v_i + v_j end;
        elsif substr(p_sql, v_i, 2) = '--' then
            v_j := strpos(substr(p_sql, v_i), E'\n');
            v_j := case when v_j = 0 then v_len else v_i + v_j - 1 end;
        elsif substr(p_sql, v_i, 2) = '/*' then
            v_j := strpos(substr(p_sql, v_i + 2), '*/');
            v_j := case when v_j = 0 then v_len else v_i + v_j + 2 end;
        elsif v_c = ':' and substr(p_sql, v_i + 1, 1) = ':' then
            v_j := v_i + 1;
        elsif v_c = ':' and substr(p_sql, v_i + 1) ~ '^[A-Za-z_]' then
            v_name := substring(substr(p_sql, v_i + 1) from '^[A-Za-z_][A-Za-z0-9_$#]*');
            v_value := 'null';
            for v_k in 1 .. coalesce(array_length(p_names, 1), 0) loop
                if upper(p_names[v_k]) = upper(v_name) then
                    v_value := coalesce(p_values[v_k], 'null');
                end if;
            end loop;
            v_out := v_out || v_value;
            v_i := v_i + 1 + length(v_name);
            continue;
        else
            v_j := v_i;
        end if;
        v_out := v_out || substr(p_sql, v_i, v_j - v_i + 1);
        v_i := v_j + 1;
    end loop;
    return v_out;
end
$$;

-- Parses an SQL text on the server without running it: null when it parses, else the error text.
-- A statement that EXPLAIN takes is parsed and analysed by EXPLAIN (objects and types checked);
-- any other text (DDL, several statements, DO blocks) is checked for syntax as the body of a
-- PL/pgSQL function that is created and dropped again. Binds ":name" count as nulls.
create or replace function n3d_pkg.parse_sql(p_sql text) returns text
language plpgsql as $$
declare
    v_sql text := regexp_replace(n3d_pkg.bind_sql(p_sql, null, null), '[[:space:];]+$', '');
    v_state text;
    v_message text;
begin
    if v_sql is null or btrim(v_sql, E' \t\r\n') = '' then
        return null;
    end if;
    begin
        execute 'explain ' || v_sql;
        return null;
    exception when others then
        get stacked diagnostics v_state = returned_sqlstate, v_message = message_text;
    end;
    if v_state <> '42601' then
        return v_message;
    end if;
    begin
        execute 'create function pg_temp.n3d_parse_sql() returns void language plpgsql as '
             || quote_literal('begin ' || v_sql || '; end');
        raise sqlstate 'N3D00';
    exception
        when sqlstate 'N3D00' then
            return null;
        when others then
            get stacked diagnostics v_message = message_text;
            return v_message;
    end;
end
$$;

create or replace function n3d_pkg.get_sys_context(p_namespace varchar, p_attribute varchar) returns varchar
language plpgsql stable as $$
begin
    return sys_context(p_namespace, p_attribute);
end
$$;

create or replace function n3d_pkg.get_subsys_name(p_code bigint) returns varchar
language plpgsql stable as $$
begin
    return (select csscname from ssc where issccode = p_code);
end
$$;

-- Ids of extensions (sets of rules, notes, ... under one extend_id).
create sequence if not exists n3d_pkg.extend_seq start with 100000;

create or replace function n3d_pkg.add_extend_id() returns bigint
language sql as $$ select nextval('n3d_pkg.extend_seq') $$;

-- Deletes the rows of an extension from every project table that has an extend_id column.
create or replace function n3d_pkg.clear_extend(p_extend_id bigint) returns void
language plpgsql as $$
declare
    r record;
begin
    for r in select c.table_schema, c.table_name
               from information_schema.columns c
               join information_schema.tables t on t.table_schema = c.table_schema and t.table_name = c.table_name
              where c.column_name = 'extend_id' and t.table_type = 'BASE TABLE'
                and c.table_name like 'n3d\_%' and c.table_schema = current_schema()
    loop
        execute format('delete from %I.%I where extend_id = $1', r.table_schema, r.table_name) using p_extend_id;
    end loop;
end
$$;

-- Export: writes to the export buffer the SQL that recreates an ABB code.
create or replace function n3d_pkg.export_abb(p_col varchar, p_abb varchar) returns void
language plpgsql as $$
declare
    a abb%rowtype;
begin
    select * into a from abb where cabbcol = p_col and cabbabb = p_abb;
    if found then
        perform invo.put_line(format('insert into abb (cabbcol, cabbabb, cabbcom, iabbnum) values (%L, %L, %L, %s) on conflict (cabbcol, cabbabb) do update set cabbcom = excluded.cabbcom, iabbnum = excluded.iabbnum;',
                                     a.cabbcol, a.cabbabb, a.cabbcom, a.iabbnum));
    end if;
end
$$;

-- Moving rows between a "from" and a "to" table (control/plsql/def.xml). The table named by
-- p_table holds the ids of the chosen rows: choosing inserts the ids, giving back deletes them.
create schema if not exists n3d_control_pkg;

create or replace function n3d_control_pkg.table_name(p_table varchar) returns text
language plpgsql immutable as $$
begin
    if p_table !~ '^[A-Za-z_][A-Za-z0-9_$]*(\.[A-Za-z_][A-Za-z0-9_$]*)?$' then
        raise exception 'Недопустимое имя таблицы: %', p_table;
    end if;
    return lower(p_table);
end
$$;

create or replace function n3d_control_pkg.id_list(p_names varchar[]) returns text
language sql immutable as $$
    select string_agg(quote_ident(lower(n)), ', ' order by i) from unnest(p_names) with ordinality u(n, i)
$$;

create or replace function n3d_control_pkg.select_single(p_table varchar, p_id_name varchar[], p_id_value_n numeric[], p_id_value_s varchar[]) returns void
language plpgsql as $$
declare
    v_values text;
begin
    select string_agg(quote_nullable(coalesce(p_id_value_n[i]::text, p_id_value_s[i])), ', ' order by i)
      into v_values from generate_subscripts(p_id_name, 1) i;
    execute format('insert into %s (%s) values (%s)', n3d_control_pkg.table_name(p_table), n3d_control_pkg.id_list(p_id_name), v_values);
end
$$;

create or replace function n3d_control_pkg.unselect_single(p_table varchar, p_id_name varchar[], p_id_value_n numeric[], p_id_value_s varchar[]) returns void
language plpgsql as $$
declare
    v_where text;
begin
    select string_agg(format('%I = %s', lower(p_id_name[i]), quote_nullable(coalesce(p_id_value_n[i]::text, p_id_value_s[i]))), ' and ' order by i)
      into v_where from generate_subscripts(p_id_name, 1) i;
    execute format('delete from %s where %s', n3d_control_pkg.table_name(p_table), v_where);
end
$$;

create or replace function n3d_control_pkg.select_all(p_table varchar, p_id_name varchar[], p_sql text, p_where text) returns void
language plpgsql as $$
begin
    execute format('insert into %1$s (%2$s) select %2$s from (%3$s) q where %4$s',
                   n3d_control_pkg.table_name(p_table), n3d_control_pkg.id_list(p_id_name), p_sql,
                   coalesce(nullif(btrim(n3d_pkg.bind_sql(p_where, null, null)), ''), 'true'));
end
$$;

create or replace function n3d_control_pkg.unselect_all(p_table varchar, p_id_name varchar[], p_sql text, p_where text) returns void
language plpgsql as $$
begin
    execute format('delete from %1$s where (%2$s) in (select %2$s from (%3$s) q where %4$s)',
                   n3d_control_pkg.table_name(p_table), n3d_control_pkg.id_list(p_id_name), p_sql,
                   coalesce(nullif(btrim(n3d_pkg.bind_sql(p_where, null, null)), ''), 'true'));
end
$$;

-- Runs a statement built by the drag and drop helper, in the dialect it is written in: binds the
-- id columns and :marker_id, writes "delete T" as "delete from T", names the derived tables
-- "from (...) where", reads 'DD.MM.RRRR' as 'DD.MM.YYYY' and runs a "begin ... end;" block as DO.
create or replace function n3d_control_pkg.selecting(p_sql text, p_action varchar, p_column varchar[], p_value text[], p_marker_id bigint) returns void
language plpgsql as $$
declare
    v_values text[] := '{}';
    v_sql text;
    v_out text := '';
    v_pos int;
    v_i int;
    v_depth int;
    v_c text;
    v_n int := 0;
begin
    for v_i in 1 .. coalesce(array_length(p_column, 1), 0) loop
        v_values := v_values || quote_nullable(p_value[v_i]);
    end loop;
    v_sql := n3d_pkg.bind_sql(p_sql, coalesce(p_column, '{}') || 'marker_id'::varchar, v_values || quote_nullable(p_marker_id));
    v_sql := regexp_replace(v_sql, '\mdelete\s+(?!from\M)', 'delete from ', 'gi');
    v_sql := regexp_replace(v_sql, '''DD\.MM\.RRRR''', '''DD.MM.YYYY''', 'gi');
    loop
        v_pos := position('from (' in lower(v_sql));
        exit when v_pos = 0;
        v_i := v_pos + 5;
        v_depth := 0;
        loop
            v_c := substr(v_sql, v_i, 1);
            exit when v_c = '';
            if v_c = '''' then
                v_i := v_i + strpos(substr(v_sql, v_i + 1), '''');
            elsif v_c = '(' then
                v_depth := v_depth + 1;
            elsif v_c = ')' then
                v_depth := v_depth - 1;
                exit when v_depth = 0;
            end if;
            v_i := v_i + 1;
        end loop;
        v_out := v_out || substr(v_sql, 1, v_pos - 1) || 'FROM ' || substr(v_sql, v_pos + 5, v_i - v_pos - 4);
        if substr(v_sql, v_i + 1) ~* '^\s+where\M' then
            v_n := v_n + 1;
            v_out := v_out || ' q' || v_n;
        end if;
        v_sql := substr(v_sql, v_i + 1);
    end loop;
    v_sql := v_out || v_sql;
    if v_sql ~* '^\s*begin\M' then
        v_sql := 'do $n3d_selecting$ declare r record; ' || v_sql || ' $n3d_selecting$';
    end if;
    execute v_sql;
end
$$;
