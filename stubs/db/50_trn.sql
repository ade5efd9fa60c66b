-- Stand-in for the host bank system's reference tables that the posting types screens (trn/)
-- pick from: operations TOP and sub-operations SOP, currency operation kinds DNV_VO, cash
-- symbols SKP; with a few demo rows.

create table top (
    itopnum  bigint primary key,
    ctopname varchar(64)
);
insert into top (itopnum, ctopname) values
    (0, 'Служебная операция'),
    (1, 'Кассовые операции'),
    (2, 'Безналичные расчёты'),
    (3, 'Валютные операции'),
    (4, 'Кредитные операции');

create table sop (
    isoptop  bigint not null references top (itopnum),
    isopid   bigint not null,
    csopname varchar(256),
    primary key (isoptop, isopid)
);
insert into sop (isoptop, isopid, csopname) values
    (1, 1, 'Приём наличных'),
    (1, 2, 'Выдача наличных'),
    (2, 1, 'Платёжное поручение'),
    (2, 2, 'Мемориальный ордер'),
    (3, 1, 'Покупка валюты'),
    (3, 2, 'Продажа валюты'),
    (4, 1, 'Выдача кредита'),
    (4, 2, 'Погашение кредита');

create table dnv_vo (
    ccode        varchar(3) primary key,
    cdescription varchar(50)
);
insert into dnv_vo (ccode, cdescription) values
    ('01', 'Расчёты по экспорту товаров'),
    ('02', 'Расчёты по импорту товаров'),
    ('20', 'Расчёты по услугам'),
    ('60', 'Покупка и продажа валюты');

create table skp (
    iskpnum  bigint primary key,
    cskpname varchar(50)
);
insert into skp (iskpnum, cskpname) values
    (2, 'Поступления от продажи товаров'),
    (16, 'Поступления на счета физических лиц'),
    (40, 'Выдачи на заработную плату'),
    (42, 'Выдачи со счетов физических лиц');

-- Accounts (shared with other areas): the posting rules pick debit and credit accounts from it.
insert into acc (caccacc, cacccur, caccname) values
    ('20202810000000000001', 'RUR', 'Касса кредитной организации'),
    ('20202978000000000001', 'EUR', 'Касса кредитной организации (евро)')
on conflict do nothing;
