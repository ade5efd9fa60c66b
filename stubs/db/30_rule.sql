-- Stand-in for the host bank system's tables that the rule account screens read: account masks
-- (ACM), the chart of balance accounts (BA2), categories and groups (OBC/OBG), banks (FOG/BIC)
-- and bank accounts (ACC). Only the columns used, with a few demo rows. Other areas read these
-- tables too: each adds its own columns with "alter table ... add column if not exists".

create table if not exists acm (
    iacmcode bigint primary key,
    cacmname varchar(100) not null
);
alter table acm add column if not exists cacmname varchar(100);
insert into acm (iacmcode, cacmname) values
    (1, 'Счет клиента: БББББВВВКННННННННННН'),
    (2, 'Ссудный счет: БББББВВВКФФФФННННННН'),
    (3, 'Счет доходов: БББББВВВКСССССССССНН')
on conflict do nothing;

create table if not exists ba2 (
    iba2plannum bigint not null,
    iba2num bigint not null,
    cba2name varchar(70),
    primary key (iba2plannum, iba2num)
);
alter table ba2 add column if not exists cba2name varchar(70);
insert into ba2 (iba2plannum, iba2num, cba2name) values
    (1, 30102, 'Корреспондентские счета в Банке России'),
    (1, 40702, 'Негосударственные коммерческие организации'),
    (1, 40817, 'Физические лица'),
    (1, 45207, 'Кредиты юридическим лицам на срок свыше 3 лет'),
    (2, 40702, 'Коммерческие организации (план 2)')
on conflict do nothing;

create table if not exists obc (
    iobcnum bigint primary key,
    cobcname varchar(100)
);
alter table obc add column if not exists cobcname varchar(100);
insert into obc (iobcnum, cobcname) values
    (1, 'Тип клиента'),
    (2, 'Отрасль')
on conflict do nothing;

create table if not exists obg (
    iobgcat bigint not null,
    iobgnum bigint not null,
    cobgname varchar(100),
    primary key (iobgcat, iobgnum)
);
alter table obg add column if not exists cobgname varchar(100);
insert into obg (iobgcat, iobgnum, cobgname) values
    (1, 1, 'Юридические лица'),
    (1, 2, 'Физические лица'),
    (2, 1, 'Торговля'),
    (2, 2, 'Производство')
on conflict do nothing;

create table if not exists fog (
    cfogmfo8 varchar(11) primary key,
    cfogname varchar(100)
);
alter table fog add column if not exists cfogname varchar(100);
insert into fog (cfogmfo8, cfogname) values
    ('044525225', 'ПАО Сбербанк'),
    ('044525187', 'Банк ВТБ (ПАО)')
on conflict do nothing;

create table if not exists bic (
    cbiccode varchar(11) primary key,
    cbicname varchar(100)
);
alter table bic add column if not exists cbicname varchar(100);
insert into bic (cbiccode, cbicname) values
    ('DEUTDEFFXXX', 'Deutsche Bank AG'),
    ('CHASUS33XXX', 'JPMorgan Chase Bank')
on conflict do nothing;

create table if not exists acc (
    caccacc varchar(25) not null,
    cacccur varchar(3) not null,
    caccname varchar(500),
    primary key (caccacc, cacccur)
);
alter table acc add column if not exists caccname varchar(500);
insert into acc (caccacc, cacccur, caccname) values
    ('30102810400000000001', 'RUR', 'Корреспондентский счет в Банке России'),
    ('40702810500000000011', 'RUR', 'ООО «Вектор»'),
    ('40702840800000000012', 'USD', 'ООО «Вектор» (доллары США)'),
    ('45207810100000000021', 'RUR', 'АО «Гранит»: ссудный счет')
on conflict do nothing;
