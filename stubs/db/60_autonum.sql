-- Stand-in for the bank system's autonumbers (Rp_Seq_Num): one row per autonumber and branch
-- (idsmr, 'ALL' = every branch); seq_name is '$<subsystem>.#<location>.<code>' ('$4.#.<code>'
-- without a location), seq_id the number the autonumber has reached.
create table if not exists rp_seq_num (
    idsmr    varchar(3) not null,
    seq_name varchar(100) not null,
    seq_id   numeric not null default 0,
    primary key (idsmr, seq_name)
);
insert into rp_seq_num (idsmr, seq_name, seq_id) values
    ('ALL', '$4.#.DEP', 1250),
    ('ALL', '$4.#.CONTRACT', 86),
    ('1', '$4.#.ORDER', 412),
    ('2', '$4.#.ORDER', 37),
    ('ALL', '$4.#14.DEP', 310),
    ('1', '$4.#14.ORDER', 52),
    ('ALL', '$1.#.DOC', 9000)
on conflict do nothing;
