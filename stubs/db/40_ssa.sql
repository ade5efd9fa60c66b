-- Stand-in for the host bank system's tables that the subsystem accounts screens (ssa/) read:
-- accounts (ACC), account masks (ACM), balance accounts (BA2), customer categories and groups
-- (OBC/OBG), banks (FOG, BIC), and the retail system's accounts and ledgers that the bank reads
-- over the database link RETAIL_LINK (local tables of the same name here).
-- The tables shared with the rule accounts screens stand in stubs/db/30_rule.sql (loaded first);
-- here only their demo rows, "on conflict do nothing".

insert into acc (caccacc, cacccur, caccname) values
    ('70601810000000000001', 'RUR', 'Доходы от комиссий'),
    ('70601810000000000002', 'RUR', 'Доходы от операций с картами'),
    ('47422810000000000001', 'RUR', 'Расчеты с розничной системой'),
    ('47423810000000000001', 'RUR', 'Требования к розничной системе')
on conflict do nothing;

insert into acm (iacmcode, cacmname) values
    (1, 'Счет клиента: БББББВВВКННННННННННН')
on conflict do nothing;

insert into ba2 (iba2plannum, iba2num, cba2name) values
    (1, 40702, 'Негосударственные коммерческие организации'),
    (1, 40817, 'Физические лица'),
    (1, 70601, 'Доходы')
on conflict do nothing;

insert into obc (iobcnum, cobcname) values
    (1, 'Тип клиента'),
    (2, 'Отрасль')
on conflict do nothing;

insert into obg (iobgcat, iobgnum, cobgname) values
    (1, 1, 'Юридические лица'),
    (1, 2, 'Физические лица'),
    (2, 1, 'Торговля'),
    (2, 2, 'Производство')
on conflict do nothing;

insert into fog (cfogmfo8, cfogname) values
    ('044525225', 'ПАО Сбербанк')
on conflict do nothing;

insert into bic (cbiccode, cbicname) values
    ('DEUTDEFFXXX', 'Deutsche Bank AG')
on conflict do nothing;

-- The retail system's accounts and ledgers, read over RETAIL_LINK.
create table if not exists "acc@retail_link" (
    iaccacc varchar(25) not null,
    cacccur varchar(3) not null,
    caccbvb varchar(1) not null,
    iacccus bigint not null,
    caccname varchar(160),
    primary key (iaccacc, cacccur)
);
insert into "acc@retail_link" (iaccacc, cacccur, caccbvb, iacccus, caccname) values
    ('40817810000000000001', 'RUR', '1', 1001, 'Иванов Иван Иванович'),
    ('40817840000000000002', 'USD', '1', 1002, 'Петров Петр Петрович'),
    ('40817810000000000003', 'RUR', '2', 1003, 'Сидорова Анна Сергеевна')
on conflict do nothing;

create table if not exists "grl@retail_link" (
    grl_num bigint primary key,
    grl_name varchar(50),
    grl_bs2 bigint not null
);
insert into "grl@retail_link" (grl_num, grl_name, grl_bs2) values
    (1, 'Вклады до востребования', 40817),
    (2, 'Пенсионные вклады', 40817),
    (3, 'Расчетные счета', 40702)
on conflict do nothing;
