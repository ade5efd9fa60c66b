-- Server logic of action/, explainplan/, autonum/ and notation/: the statement check, the
-- execution plan, the autonumber setting, the rule-list link, and the note table.

create schema if not exists n3d_action_pkg;

-- Check_SQL (action/plsql/def.xml): checks a statement without running it (n3d_pkg.parse_sql).
-- result 0 = the statement is correct; otherwise message holds the server error.
create or replace function n3d_action_pkg.check_sql(p_sql varchar, p_name varchar, p_type varchar,
                                                    out result bigint, out message varchar)
language plpgsql as $$
begin
    message := n3d_pkg.parse_sql(p_sql);
    result := case when message is null then 0 else 1 end;
    message := coalesce(message, 'Выражение корректно');
end $$;

-- One node of PostgreSQL's JSON plan and its children into Plan_Table, numbered in tree order
-- from p_id; returns the last number used.
create or replace function n3d_action_pkg.plan_node(p_node jsonb, p_parent bigint, p_id bigint)
returns bigint language plpgsql as $$
declare
    v_id bigint := p_id;
    v_child jsonb;
begin
    insert into pg_temp.plan_table(statement_id, id, parent_id, operation, options, object_owner,
                                   object_name, cost, cardinality, bytes, access_predicates,
                                   filter_predicates)
    values ('TMP', p_id, p_parent, p_node->>'Node Type',
            nullif(concat_ws(' ', nullif(p_node->>'Join Type', 'Inner'),
                             nullif(p_node->>'Strategy', 'Plain'),
                             p_node->>'Subplan Name',
                             case when p_node ? 'Relation Name' then 'using ' || (p_node->>'Index Name') end), ''),
            p_node->>'Schema',
            coalesce(p_node->>'Relation Name', p_node->>'Index Name', p_node->>'Function Name', p_node->>'CTE Name'),
            round((p_node->>'Total Cost')::numeric), (p_node->>'Plan Rows')::numeric,
            (p_node->>'Plan Rows')::numeric * (p_node->>'Plan Width')::numeric,
            nullif(concat_ws(' AND ', p_node->>'Index Cond', p_node->>'Recheck Cond', p_node->>'Hash Cond',
                             p_node->>'Merge Cond', p_node->>'TID Cond'), ''),
            nullif(concat_ws(' AND ', p_node->>'Join Filter', p_node->>'Filter', p_node->>'One-Time Filter'), ''));
    for v_child in select jsonb_array_elements(coalesce(p_node->'Plans', '[]'::jsonb)) loop
        v_id := n3d_action_pkg.plan_node(v_child, p_id, v_id + 1);
    end loop;
    return v_id;
end $$;

-- Explain_Plan (explainplan/plsql/def.xml): puts the plan of a statement into the session's
-- Plan_Table under statement_id 'TMP', as Oracle's EXPLAIN PLAN does: row 0 is the statement,
-- its children are PostgreSQL's plan nodes. Plan_Table is a temporary table of the session that
-- keeps its rows on commit (Oracle's is a global temporary table).
create or replace function n3d_action_pkg.explain_plan(p_statement varchar,
                                                       out result bigint, out message varchar)
language plpgsql as $$
declare
    v_plan jsonb;
    v_top jsonb;
    v_sql text;
    v_name text;
    v_names varchar[] := '{}';
    v_values text[] := '{}';
    v_mode text := current_setting('plan_cache_mode');
begin
    if to_regclass('pg_temp.plan_table') is null then
        create temp table plan_table (
            statement_id      varchar(30),
            id                bigint,
            parent_id         bigint,
            operation         varchar(100),
            options           varchar(255),
            object_owner      varchar(128),
            object_name       varchar(128),
            cost              numeric,
            cardinality       numeric,
            bytes             numeric,
            access_predicates varchar(4000),
            filter_predicates varchar(4000)
        ) on commit preserve rows;
    end if;
    delete from pg_temp.plan_table where statement_id = 'TMP';
    -- Binds ":name" become parameters $1, $2, ... of a prepared statement, planned generically
    -- (for any value), as Oracle plans a statement with binds.
    v_sql := n3d_pkg.bind_sql(p_statement, null, null);
    for v_name in select distinct upper(m[2]) from regexp_matches(p_statement, '(^|[^:]):([A-Za-z_][A-Za-z0-9_$#]*)', 'g') m loop
        if n3d_pkg.bind_sql(p_statement, array[v_name], array['$1']) <> v_sql then
            v_names := v_names || v_name::varchar;
            v_values := v_values || ('$' || cardinality(v_names));
        end if;
    end loop;
    v_sql := regexp_replace(n3d_pkg.bind_sql(p_statement, v_names, v_values), '[[:space:];]+$', '');
    if cardinality(v_names) > 0 then
        if exists (select 1 from pg_prepared_statements where name = 'n3d_explain_plan') then
            deallocate n3d_explain_plan;
        end if;
        execute 'prepare n3d_explain_plan as ' || v_sql;
        perform set_config('plan_cache_mode', 'force_generic_plan', true);
        execute 'explain (format json, verbose) execute n3d_explain_plan('
             || array_to_string(array_fill('null'::text, array[cardinality(v_names)]), ', ') || ')' into v_plan;
        perform set_config('plan_cache_mode', v_mode, true);
        deallocate n3d_explain_plan;
    else
        execute 'explain (format json, verbose) ' || v_sql into v_plan;
    end if;
    v_top := v_plan->0->'Plan';
    insert into pg_temp.plan_table(statement_id, id, operation, cost, cardinality, bytes)
    values ('TMP', 0,
            upper(case when v_top->>'Node Type' = 'ModifyTable' then v_top->>'Operation' else 'Select' end) || ' STATEMENT',
            round((v_top->>'Total Cost')::numeric), (v_top->>'Plan Rows')::numeric,
            (v_top->>'Plan Rows')::numeric * (v_top->>'Plan Width')::numeric);
    perform n3d_action_pkg.plan_node(v_top, 0, 1);
    result := 0;
exception when others then
    result := 1;
    message := sqlerrm;
end $$;

-- Set_Rule_Extend_Id (action/plsql/def.xml): links a rule list to the record id of a table.
create or replace function n3d_action_pkg.set_rule_extend_id(p_table_name varchar, p_field_extend_id varchar,
                                                             p_id bigint, p_extend_id bigint)
returns void language plpgsql as $$
begin
    execute format('update %s set %I = $1 where id = $2',
                   (select string_agg(quote_ident(x), '.') from unnest(parse_ident(p_table_name)) x),
                   lower(p_field_extend_id))
        using p_extend_id, p_id;
end $$;

-- Set_Seq_Num (autonum/plsql/def.xml): sets the number of an autonumber of the bank system's
-- Rp_Seq_Num; an empty IDSMR is the row of all branches ('ALL').
create or replace function n3d_action_pkg.set_seq_num(p_idsmr varchar, p_seq_name varchar, p_num numeric)
returns void language plpgsql as $$
begin
    if p_num is null then
        raise exception 'Не задан номер автонумератора %', p_seq_name;
    end if;
    update rp_seq_num set seq_id = p_num
     where seq_name = p_seq_name and idsmr = coalesce(nullif(p_idsmr, ''), 'ALL');
    if not found then
        raise exception 'Автонумератор % не найден', p_seq_name;
    end if;
end $$;

-- Notes of objects (notation/PNotation), keyed by a rowid column as Oracle's ROWID.
create table if not exists n3d_notation (
    rowid      varchar default nextval('rowid_seq')::varchar primary key,
    extend_id  bigint not null,
    date_time  timestamp(0),
    user_login varchar(30) not null,
    notation   text,
    name       varchar(2000)
);
create index if not exists n3d_notation_extend_id on n3d_notation(extend_id);
