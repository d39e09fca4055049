#!/usr/bin/env bash
# Runs the program, or its tests, with the stand-ins from stubs/ beside it (see README).
#   bash stubs/run.sh start                 build and start the program with the stand-ins
#   bash stubs/run.sh test [MAVEN ARGS]     build and run all tests (or e.g. -Dtest=LoginTest) with the stand-ins
#   bash stubs/run.sh publish TOPIC JSON    publish a message on a Greengrass topic of a running start
set -eu
ROOT=$(cd "$(dirname "$0")/.." && pwd)
export STUBS_RUN_DIR=${STUBS_RUN_DIR:-$ROOT/target/stubs-run}
export DBUS_SYSTEM_BUS_ADDRESS=unix:path=$STUBS_RUN_DIR/system_bus_socket
export AWS_GG_NUCLEUS_DOMAIN_SOCKET_FILEPATH_FOR_COMPONENT=$STUBS_RUN_DIR/ipc.socket
export SVCUID=stand-in-svcuid AWS_IOT_THING_NAME=device-0001 AWS_REGION=us-east-1
export AWS_ACCESS_KEY_ID=stand-in AWS_SECRET_ACCESS_KEY=stand-in
export AWS_ENDPOINT_URL=http://127.0.0.1:4566 AWS_ENDPOINT_URL_IOT_DATA_PLANE=http://127.0.0.1:4567
PROPS="-DzoomURL=http://127.0.0.1:4570 -DzoomApiURL=http://127.0.0.1:4570 -DprefCardsApiURL=http://127.0.0.1:4571
 -DldapURL=ldap://127.0.0.1:3389 -DldapBaseDN=ou=users,dc=nortevio,dc=local
 -DldapBindDN=cn=admin,dc=nortevio,dc=local -DldapBindPassword=stand-in"
stand_ins() { echo "$ROOT/stubs/target/classes:$(cat "$ROOT/stubs/target/classpath.txt")"; }

wait_for() { # a socket file or a 127.0.0.1 port
	for _ in $(seq 1 120); do
		case "$1" in
			/*) [ -S "$1" ] && return 0 ;;
			*) (exec 3<>"/dev/tcp/127.0.0.1/$1") 2>/dev/null && return 0 ;;
		esac
		sleep 0.5
	done
	echo "stand-in not ready: $1" >&2; return 1
}

start_stand_ins() {
	rm -rf "$STUBS_RUN_DIR"; mkdir -p "$STUBS_RUN_DIR"
	cp -r "$ROOT/stubs/sync-gateway" "$STUBS_RUN_DIR/sync-gateway"
	mvn -q -B -f "$ROOT/stubs/pom.xml" package
	dbus-daemon --config-file="$ROOT/stubs/dbus/system-bus.conf" --address="$DBUS_SYSTEM_BUS_ADDRESS" \
		--fork --print-pid > "$STUBS_RUN_DIR/dbus-daemon.pid"
	trap 'kill $(cat "$STUBS_RUN_DIR"/*.pid) 2>/dev/null || true' EXIT
	for main in stubs.dbus.Peers stubs.greengrass.Nucleus stubs.cloud.Cloud; do
		(cd "$ROOT" && exec java -cp "$(stand_ins)" "$main") > "$STUBS_RUN_DIR/$main.log" 2>&1 &
		echo $! > "$STUBS_RUN_DIR/$main.pid"
	done
	wait_for "$AWS_GG_NUCLEUS_DOMAIN_SOCKET_FILEPATH_FOR_COMPONENT"
	for port in 4566 4567 4570 4571 3389; do wait_for $port; done
	for _ in $(seq 1 60); do # the D-Bus peers take their names
		dbus-send --system --print-reply --dest=org.freedesktop.DBus / org.freedesktop.DBus.NameHasOwner \
			string:com.nortevio.elsalauncher 2>/dev/null | grep -q true && break
		sleep 0.5
	done
	echo "stand-ins running; their logs are in $STUBS_RUN_DIR"
}

case "${1:-}" in
	start)
		start_stand_ins
		cd "$ROOT" && mvn -q -B package -DskipTests
		# shellcheck disable=SC2086
		java $PROPS -jar "$ROOT"/target/database-manager-*.jar --logging.level.com.nortevio.config=DEBUG ;;
	test)
		start_stand_ins
		cd "$ROOT" && mvn -B test -DargLine="$(echo $PROPS)" "${@:2}" ;;
	publish)
		java -cp "$(stand_ins)" stubs.greengrass.Publish "$2" "$3" ;;
	*)
		sed -n 2,5p "$0"; exit 2 ;;
esac
