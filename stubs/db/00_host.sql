-- Stand-in for the host bank system's shared objects that the project reads: subsystems (SSC),
-- their locations (SubSys_Location), the abbreviation dictionary (ABB), branches (SMR), marks, the
-- session context (Sys_Context, XXI_Context), multi-language texts (ML2) and the export buffer
-- of the export application (schema invo). Only the columns used, with a few demo rows.
-- Other areas add their own columns with "alter table ... add column if not exists".

create table if not exists ssc (
    issccode bigint primary key,
    csscname varchar(64)
);
insert into ssc (issccode, csscname) values
    (1, 'Расчеты'),
    (4, 'Вклады'),
    (40, 'Счета клиентов')
on conflict do nothing;

create table if not exists subsys_location (
    id bigint primary key,
    subsys_code bigint not null,
    name varchar(500)
);
insert into subsys_location (id, subsys_code, name) values
    (13, 40, 'Открытие счетов'),
    (14, 4, 'Срочные вклады'),
    (15, 4, 'Вклады до востребования'),
    (35, 1, 'Платежи клиентов'),
    (36, 1, 'Межбанковские платежи')
on conflict do nothing;

-- The abbreviation dictionary: one code (cABBabb) stands in several groups (cABBcol).
create table if not exists abb (
    cabbcol varchar(30) not null,
    cabbabb varchar(30) not null,
    cabbcom varchar(50) not null,
    iabbnum bigint not null,
    primary key (cabbcol, cabbabb)
);

create table if not exists smr (
    idsmr varchar(3) primary key,
    csmrname varchar(100)
);
insert into smr (idsmr, csmrname) values
    ('1', 'Головной офис'),
    ('2', 'Филиал № 2')
on conflict do nothing;

-- Marks of a list's rows, for SQL built on the server: under one marker id, the ROWIDs (MRK) or
-- the numeric ids (Mrk_Id) of the marked rows.
create sequence if not exists mrk_seq;
create table if not exists mrk (
    imrkmarkerid bigint not null,
    rmrkrowid varchar(30) not null
);
create table if not exists mrk_id (
    idmarker bigint not null,
    idrow bigint not null
);

-- Session context of the bank system: the current branch (xxi.idsmr) and the branches the user
-- works with (xxi.idsmr_list, comma separated), kept as session settings.
create schema if not exists xxi_context;

create or replace function xxi_context.idsmr() returns varchar
language sql stable as $$
    select coalesce(nullif(current_setting('xxi.idsmr', true), ''), '1')::varchar
$$;

create or replace function xxi_context.idsmrlist() returns varchar[]
language sql stable as $$
    select coalesce(string_to_array(nullif(current_setting('xxi.idsmr_list', true), ''), ','),
                    array[xxi_context.idsmr()])::varchar[]
$$;

-- Oracle's Sys_Context for the namespaces the project reads.
create or replace function sys_context(p_namespace varchar, p_attribute varchar) returns varchar
language sql stable as $$
    select case upper(p_namespace)
             when 'B21' then case upper(p_attribute) when 'IDSMR' then xxi_context.idsmr() end
             when 'USERENV' then case upper(p_attribute)
                                   when 'SESSION_USER' then upper(session_user::text)
                                   when 'CURRENT_USER' then upper(current_user::text)
                                   when 'CURRENT_SCHEMA' then current_schema()::text
                                   when 'DB_NAME' then current_database()::text
                                 end
           end::varchar
$$;

-- Multi-language texts: this stand-in knows one language, so the default text is the text.
create schema if not exists ml2;

create or replace function ml2.get_text(p_key varchar, p_default varchar) returns varchar
language sql immutable as $$
    select p_default
$$;

-- Export buffer of the export application: lines appended by the project's export functions,
-- read (and emptied) by the export when it writes the file.
create schema if not exists invo;

create or replace function invo.put_line(p_line text) returns void
language plpgsql as $$
begin
    if to_regclass('pg_temp.invo_buffer') is null then
        create temp table invo_buffer (n bigserial primary key, line text);
    end if;
    insert into pg_temp.invo_buffer (line) values (p_line);
end
$$;

create or replace function invo.get_buffer() returns text
language plpgsql as $$
declare
    v_text text;
begin
    if to_regclass('pg_temp.invo_buffer') is null then
        return null;
    end if;
    select string_agg(line || E'\n', '' order by n) into v_text from pg_temp.invo_buffer;
    delete from pg_temp.invo_buffer;
    return v_text;
end
$$;
