-- Stand-in for the host bank system's common settings table UPS (owner: a login, 'DEFAULT$' or
-- 'ALL<IdSMR>$'; the program's remembered choices are kept there too), and demo rows of the
-- preferences (pref/) and settings (cfg/) screens.

create table if not exists ups (
    cupsuser varchar(30) not null,
    cupspref varchar(60) not null,
    cupsvalue varchar(2000),
    rowid varchar default nextval('rowid_seq')::varchar not null unique,
    primary key (cupsuser, cupspref)
);
insert into ups (cupsuser, cupspref, cupsvalue) values
    ('DEFAULT$', 'DATE_FORMAT', 'DD.MM.YYYY'),
    ('DEFAULT$', 'PAGE_SIZE', '50'),
    ('ALL1$', 'PRINTER', 'Принтер операционного зала'),
    ('fxn3d', 'PAGE_SIZE', '100')
on conflict do nothing;

insert into n3d_pref (subsys_code, location_id, data_type, code, name, scale, user_pref, global_pref, universal_pref) values
    (4, null, 'C', 'CHECK_LIMIT', 'Проверять лимит вклада', null, 'N', 'Y', 'Y'),
    (4, null, 'N', 'RATE_MAX', 'Наибольшая ставка, %', 2, 'N', 'Y', 'Y'),
    (4, 14, 'D', 'CLOSE_DATE', 'Дата закрытия приема вкладов', null, 'Y', 'Y', 'Y'),
    (4, 14, 'S', 'REPORT_TITLE', 'Заголовок отчета', null, 'Y', 'Y', 'Y'),
    (4, 14, 'F', 'LOGO', 'Логотип для отчетов', null, 'Y', 'Y', 'N')
on conflict do nothing;
insert into n3d_pref_value (pref_id, pref_level, owner, value_s, value_n)
select id, 'A', '', case code when 'CHECK_LIMIT' then 'Y' end, case code when 'RATE_MAX' then 12.5 end
  from n3d_pref where subsys_code = 4 and code in ('CHECK_LIMIT', 'RATE_MAX')
on conflict do nothing;

insert into n3d_cfg (id, location_id, data_type, cfg_type, name, format_mask, value) values
    (1, 14, 'C', 'F', 'Печатать договор при открытии', null, 'Y'),
    (2, 14, 'C', 'U', 'Показывать закрытые вклады', null, 'N'),
    (3, 14, 'N', 'F', 'Наименьшая сумма вклада', 'FM999999990.00', '1000'),
    (4, 14, 'D', 'F', 'Дата начала приема', 'DD.MM.YYYY', '01.01.2024'),
    (5, 14, 'S', 'U', 'Каталог выгрузки', null, '/tmp')
on conflict do nothing;
