"""Stand-in for the remote weather API server (https://weather-api.example), serving from data.json beside it.

GET /api/weather/list        the ad list
GET /api/app/list/tqData     the newest version of the app
GET /tqData                  the app list
GET /api/weather/detail?city=NAME   that city's weather; the default city when NAME is empty; 404 for another

Usage: python3 server.py PORT   (listens on 127.0.0.1)
"""
import json
import os
import sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlsplit

with open(os.path.join(os.path.dirname(os.path.abspath(__file__)), "data.json"), encoding="utf-8") as f:
    DATA = json.load(f)

ROUTES = {"/api/weather/list": "ad_list", "/api/app/list/tqData": "version", "/tqData": "app_list"}


class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        url = urlsplit(self.path)
        if url.path in ROUTES:
            self.answer(200, DATA[ROUTES[url.path]])
        elif url.path == "/api/weather/detail":
            city = parse_qs(url.query).get("city", [""])[0] or DATA["default_city"]
            if city in DATA["weather"]:
                self.answer(200, DATA["weather"][city])
            else:
                self.answer(404, {"error": "unknown city: " + city})
        else:
            self.answer(404, {"error": "not found"})

    def answer(self, status, body):
        payload = json.dumps(body, ensure_ascii=False).encode("utf-8")
        self.send_response(status)
        self.send_header("Content-Type", "application/json; charset=utf-8")
        self.send_header("Content-Length", str(len(payload)))
        self.end_headers()
        self.wfile.write(payload)


if __name__ == "__main__":
    ThreadingHTTPServer(("127.0.0.1", int(sys.argv[1])), Handler).serve_forever()
