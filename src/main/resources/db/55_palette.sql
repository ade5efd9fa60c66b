-- Colour palette test (test/palette/): FX_TEST_PALETTE, keyed by its rowid column.

create table fx_test_palette (
    rowid                      varchar default nextval('rowid_seq')::varchar primary key,
    text                       varchar(2000),
    primary_background_color   varchar(30),
    primary_text_color         varchar(30),
    secondary_background_color varchar(30),
    secondary_text_color       varchar(30),
    bold                       varchar(1) default 'N' not null check (bold in ('Y', 'N')),
    italic                     varchar(1) default 'N' not null check (italic in ('Y', 'N')),
    underline                  varchar(1) default 'N' not null check (underline in ('Y', 'N'))
);
