#!/usr/bin/env bash
# Starts one program of the project: stubs/run.sh [main class] (default ru.dorrara.fxn3d.App).
# Starts the database first (stubs/db/start.sh), builds, and runs the class with JavaFX.
set -euo pipefail
cd "$(dirname "$0")/.."
MAIN="${1:-ru.dorrara.fxn3d.App}"
shift || true
stubs/db/start.sh
mvn -B -q compile dependency:build-classpath -Dmdep.outputFile=target/classpath.txt >/dev/null
CP="target/classes:$(cat target/classpath.txt)"
MP=$(tr ':' '\n' < target/classpath.txt | grep '/org/openjfx/' | paste -sd: -)
exec java --module-path "$MP" --add-modules javafx.controls,javafx.fxml -cp "$CP" "$MAIN" "$@"
