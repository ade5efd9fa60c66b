#!/usr/bin/env bash
# Stand-in for the bank's Oracle server: a local PostgreSQL 15 cluster with orafce.
# Installs the server when missing, starts it on 127.0.0.1, creates the role and the database
# (FXN3D_DB, default fxn3d) with src/main/resources/db/*.sql, then stubs/db/*.sql.
# --fresh drops and recreates the database; without it an existing database is kept.
set -euo pipefail
cd "$(dirname "$0")/../.."
DB="${FXN3D_DB:-fxn3d}"
USER_NAME="${FXN3D_DB_USER:-fxn3d}"
PASSWORD="${FXN3D_DB_PASSWORD:-fxn3d}"
PORT="${FXN3D_DB_PORT:-5432}"
FRESH=0
[ "${1:-}" = "--fresh" ] && FRESH=1

if ! command -v pg_ctlcluster >/dev/null || [ ! -d /usr/share/postgresql/15/extension ] \
   || [ ! -f /usr/share/postgresql/15/extension/orafce.control ]; then
  apt-get update -qq
  DEBIAN_FRONTEND=noninteractive apt-get install -y -qq postgresql-15 postgresql-15-orafce >/dev/null
fi
if ! pg_lsclusters -h | grep -q '^15 *main'; then
  pg_createcluster 15 main -p "$PORT" >/dev/null
fi
if ! pg_lsclusters -h | grep -q '^15 *main.*online'; then
  pg_ctlcluster 15 main start -o "-c listen_addresses=127.0.0.1 -c port=$PORT"
fi
psql_su() { su postgres -c "psql -X -q -v ON_ERROR_STOP=1 -p $PORT $*"; }
for i in $(seq 1 30); do psql_su "-c 'select 1'" >/dev/null 2>&1 && break; sleep 1; done

psql_su "-tAc \"select 1 from pg_roles where rolname='$USER_NAME'\"" | grep -q 1 \
  || psql_su "-c \"create role $USER_NAME login password '$PASSWORD'\""
if [ $FRESH = 1 ]; then
  psql_su "-c 'drop database if exists $DB with (force)'"
fi
if ! psql_su "-tAc \"select 1 from pg_database where datname='$DB'\"" | grep -q 1; then
  psql_su "-c 'create database $DB owner $USER_NAME'"
  psql_su "-d $DB -c 'create extension if not exists orafce'"
  psql_su "-c 'alter database $DB set search_path = \"\$user\", public, oracle'"
  for f in src/main/resources/db/*.sql stubs/db/*.sql; do
    [ -f "$f" ] || continue
    PGOPTIONS="-c client_min_messages=warning" PGPASSWORD="$PASSWORD" psql -X -q -v ON_ERROR_STOP=1 -h 127.0.0.1 -p "$PORT" -U "$USER_NAME" -d "$DB" -f "$f" >/dev/null \
      || { echo "start.sh: $f failed" >&2; exit 1; }
  done
fi
