-- Rules (rule/): rule types, rules, rule lists of an object (extension) and the server logic of
-- N3D_Rule_Pkg, with the demo rows the rule screens start on.

create table n3d_rule_type (
    id bigint primary key,
    subsys_code bigint not null,
    name varchar(500),
    location_id bigint,
    sql_data text
);

-- A negative id is a system rule. status: the kind of rule ('C' condition, 'V' value).
create table n3d_rule (
    id bigint primary key,
    type_id bigint not null,
    name varchar(500),
    sql_data text,
    notation varchar(2000),
    status varchar(1) not null,
    active varchar(1) not null default 'Y' check (active in ('Y', 'N')),
    rowid varchar(30) not null default nextval('rowid_seq')::varchar unique
);
create index n3d_rule_type_i on n3d_rule (type_id);

-- Rules of an extension (an object's rule list); a deleted rule leaves every list.
create table n3d_rule_list (
    extend_id bigint not null,
    rule_id bigint not null references n3d_rule (id) on delete cascade,
    required varchar(1) not null default 'Y' check (required in ('Y', 'N')),
    primary key (extend_id, rule_id)
);

create sequence n3d_rule_type_id_seq start 1000;
create sequence n3d_rule_id_seq start 1000;

create schema n3d_rule_pkg;

create function n3d_rule_pkg.get_new_rule_type_id() returns bigint
language plpgsql as $$
declare
    v_id bigint;
begin
    loop
        v_id := nextval('n3d_rule_type_id_seq');
        exit when not exists (select 1 from n3d_rule_type where id = v_id);
    end loop;
    return v_id;
end
$$;

-- p_system_rule 'Y' gives a negative id (a system rule).
create function n3d_rule_pkg.get_new_rule_id(p_system_rule varchar) returns bigint
language plpgsql as $$
declare
    v_id bigint;
begin
    loop
        v_id := nextval('n3d_rule_id_seq');
        if p_system_rule = 'Y' then
            v_id := -v_id;
        end if;
        exit when not exists (select 1 from n3d_rule where id = v_id);
    end loop;
    return v_id;
end
$$;

create function n3d_rule_pkg.get_rule_type_name(p_rule_type_id bigint) returns varchar
language sql stable as $$
    select name from n3d_rule_type where id = p_rule_type_id
$$;

-- Checks a rule's text by preparing it; result 1 = no error, 0 = error (message = its text).
create function n3d_rule_pkg.check_code(p_sql text, p_name varchar, out result bigint, out message varchar)
language plpgsql as $$
begin
    if p_sql is null or btrim(p_sql) = '' then
        result := 0;
        message := 'Текст правила «' || coalesce(p_name, '') || '» пуст';
        return;
    end if;
    begin
        -- Binds (:name) are checked as nulls; a trailing semicolon is dropped.
        execute 'prepare n3d_rule_check as '
            || regexp_replace(regexp_replace(p_sql, '(^|[^:]):[A-Za-z_][A-Za-z0-9_$#]*', '\1null', 'g'), ';\s*$', '');
        deallocate n3d_rule_check;
        result := 1;
        message := 'Правило «' || coalesce(p_name, '') || '»: ошибок нет';
    exception when others then
        result := 0;
        message := sqlerrm;
    end;
end
$$;

create function n3d_rule_pkg.add_rule_list(p_extend_id bigint, p_rule_id bigint, p_required varchar) returns void
language sql as $$
    insert into n3d_rule_list (extend_id, rule_id, required)
    values (p_extend_id, p_rule_id, coalesce(p_required, 'Y'))
$$;

create function n3d_rule_pkg.del_rule_list(p_extend_id bigint, p_rule_id bigint) returns void
language sql as $$
    delete from n3d_rule_list where extend_id = p_extend_id and rule_id = p_rule_id
$$;

create function n3d_rule_pkg.set_required(p_extend_id bigint, p_rule_id bigint, p_required varchar) returns void
language sql as $$
    update n3d_rule_list set required = p_required where extend_id = p_extend_id and rule_id = p_rule_id
$$;

create function n3d_rule_pkg.active_rule(p_id bigint, p_active varchar) returns void
language sql as $$
    update n3d_rule set active = p_active where id = p_id
$$;

-- Adds the rules of one list to another (rules already there are kept as they are).
create function n3d_rule_pkg.copy_rule_list(p_from_extend_id bigint, p_to_extend_id bigint) returns void
language sql as $$
    insert into n3d_rule_list (extend_id, rule_id, required)
    select p_to_extend_id, rule_id, required from n3d_rule_list where extend_id = p_from_extend_id
    on conflict do nothing
$$;

-- Export: SQL lines that recreate a rule (and a rule type with its rules) go to the export buffer.
create function n3d_rule_pkg.export_rule(p_id bigint) returns void
language plpgsql as $$
declare
    r n3d_rule%rowtype;
begin
    select * into r from n3d_rule where id = p_id;
    if not found then
        return;
    end if;
    perform invo.put_line(format(
        'insert into n3d_rule (id, type_id, name, sql_data, notation, status, active) values (%s, %s, %L, %L, %L, %L, %L)'
        || ' on conflict (id) do update set type_id = excluded.type_id, name = excluded.name, sql_data = excluded.sql_data,'
        || ' notation = excluded.notation, status = excluded.status, active = excluded.active;',
        r.id, r.type_id, r.name, r.sql_data, r.notation, r.status, r.active));
end
$$;

create function n3d_rule_pkg.export_rules(p_type_id bigint) returns void
language plpgsql as $$
declare
    t n3d_rule_type%rowtype;
    v_id bigint;
begin
    select * into t from n3d_rule_type where id = p_type_id;
    if not found then
        return;
    end if;
    perform invo.put_line(format(
        'insert into n3d_rule_type (id, subsys_code, name, location_id, sql_data) values (%s, %s, %L, %s, %L)'
        || ' on conflict (id) do update set subsys_code = excluded.subsys_code, name = excluded.name,'
        || ' location_id = excluded.location_id, sql_data = excluded.sql_data;',
        t.id, t.subsys_code, t.name, coalesce(t.location_id::text, 'null'), t.sql_data));
    for v_id in select id from n3d_rule where type_id = p_type_id order by id loop
        perform n3d_rule_pkg.export_rule(v_id);
    end loop;
end
$$;

-- Demo rows: type 42 and its list 3661 open PN3DRuleListMain; 32 and 86 are the account
-- rule types that the account screens start on, 87 the conditions of an account type (list 3662).
insert into n3d_rule_type (id, subsys_code, name, location_id, sql_data) values
    (42, 1, 'Контроль платежных документов', null, 'select id from n3d_rule_type where id = :id'),
    (43, 1, 'Правила платежей клиентов', 35, null),
    (32, 40, 'Счета проводки', null, null),
    (86, 40, 'Счета расчетов', null, null),
    (87, 40, 'Условия выбора типа счета', null, null);

insert into n3d_rule (id, type_id, name, sql_data, notation, status, active) values
    (-1, 42, 'Сумма документа больше нуля', 'select 1 where :sum > 0', 'Системное правило', 'C', 'Y'),
    (1, 42, 'Заполнен счет плательщика', 'select 1 where :acc is not null', null, 'C', 'Y'),
    (2, 42, 'Заполнен БИК получателя', 'select 1 where :bic is not null', null, 'C', 'Y'),
    (3, 42, 'Назначение платежа не пусто', 'select 1 where :purpose is not null', null, 'C', 'N'),
    (4, 42, 'Счет по умолчанию', 'select :acc', null, 'V', 'Y'),
    (5, 43, 'Платеж клиента', 'select 1', null, 'C', 'Y'),
    (11, 32, 'Счет дебета', 'select :acc', null, 'V', 'Y'),
    (12, 32, 'Счет кредита', 'select :acc', null, 'V', 'Y'),
    (21, 86, 'Счет входящих платежей', 'select :acc', null, 'V', 'Y'),
    (22, 86, 'Счет исходящих платежей', 'select :acc', null, 'V', 'Y'),
    (31, 87, 'Клиент - юридическое лицо', 'select 1 where :cus_type = ''J''', null, 'C', 'Y'),
    (32, 87, 'Клиент - резидент', 'select 1 where :cus_res = ''R''', null, 'C', 'Y');

insert into n3d_rule_list (extend_id, rule_id, required) values
    (3661, -1, 'Y'),
    (3661, 1, 'N'),
    (3662, 31, 'Y');
