# Stands in for the OpenWeatherMap 2.5 API (current weather and daily forecast) that weather.WeatherHelper calls.
"""Answers /data/2.5/weather?id=..&mode=json and /data/2.5/forecast/daily?id=..&cnt=N&mode=json
from its own table of readings, temperatures in Kelvin. Run: python3 stubs/weather_service.py [port]"""
import json
import math
import sys
import time
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlparse

# city id -> name, country, lon, lat, base temperature (K), humidity (%), wind speed (m/s), wind degree,
# weather condition ids of the coming days (repeated)
CITIES = {
    1274746: ("Chandigarh", "IN", 76.79, 30.74, 301.15, 48, 2.6, 290, [800, 801, 802, 500, 721, 800]),
    1273294: ("Delhi", "IN", 77.22, 28.65, 304.15, 40, 3.1, 270, [721, 800, 800, 801, 803, 501]),
    1259229: ("Pune", "IN", 73.86, 18.52, 299.15, 62, 4.0, 250, [802, 500, 501, 803, 800, 200]),
}

# condition id -> main, description, icon
CONDITIONS = {
    200: ("Thunderstorm", "thunderstorm with light rain", "11d"),
    500: ("Rain", "light rain", "10d"),
    501: ("Rain", "moderate rain", "10d"),
    721: ("Haze", "haze", "50d"),
    800: ("Clear", "clear sky", "01d"),
    801: ("Clouds", "few clouds", "02d"),
    802: ("Clouds", "scattered clouds", "03d"),
    803: ("Clouds", "broken clouds", "04d"),
}

NOT_FOUND = {"cod": "404", "message": "Error: Not found city"}


def condition(cid):
    main, description, icon = CONDITIONS[cid]
    return [{"id": cid, "main": main, "description": description, "icon": icon}]


def city_info(city_id, c):
    return {"id": city_id, "name": c[0], "country": c[1], "coord": {"lon": c[2], "lat": c[3]}}


def current(city_id, c, now):
    # the temperature follows the hour of the day (UTC+5:30): highest at 14 h, lowest at 2 h
    swing = math.cos((now / 3600.0 + 5.5 - 14) / 24 * 2 * math.pi)
    base = c[4]
    return {"coord": {"lon": c[2], "lat": c[3]}, "weather": condition(c[8][0]), "base": "stations",
            "main": {"temp": round(base + 4 * swing, 2), "pressure": 1008, "humidity": c[5],
                     "temp_min": round(base - 4, 2), "temp_max": round(base + 4, 2)},
            "wind": {"speed": c[6], "deg": c[7]}, "dt": int(now), "sys": {"country": c[1]},
            "id": city_id, "name": c[0], "cod": 200}


def forecast(city_id, c, cnt, now):
    noon = int(now // 86400 * 86400 + 6.5 * 3600)  # 12:00 local time of today
    days = []
    for i in range(cnt):
        day = c[4] + (i % 4) - 1.5  # each day a little warmer, every fourth day back down
        days.append({"dt": noon + i * 86400,
                     "temp": {"day": round(day, 2), "min": round(day - 6, 2), "max": round(day + 2, 2),
                              "night": round(day - 5, 2), "eve": round(day - 1, 2), "morn": round(day - 4, 2)},
                     "pressure": 1008 + i, "humidity": c[5] + 2 * i,
                     "weather": condition(c[8][i % len(c[8])]),
                     "speed": round(c[6] + 0.3 * i, 2), "deg": (c[7] + 15 * i) % 360, "clouds": 10 * (i % 5)})
    return {"city": city_info(city_id, c), "cod": "200", "cnt": cnt, "list": days}


class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        url = urlparse(self.path)
        query = parse_qs(url.query)
        if url.path not in ("/data/2.5/weather", "/data/2.5/forecast/daily"):
            return self.answer(404, {"cod": "404", "message": "Internal error"})
        try:
            city_id = int(query.get("id", [""])[0])
        except ValueError:
            city_id = None
        c = CITIES.get(city_id)
        if c is None:
            # the 2.5 API of that time told of an unknown city in the body, with HTTP 200
            return self.answer(200, NOT_FOUND)
        now = time.time()
        if url.path.endswith("/weather"):
            return self.answer(200, current(city_id, c, now))
        try:
            cnt = min(max(int(query.get("cnt", ["7"])[0]), 1), 16)
        except ValueError:
            cnt = 7
        self.answer(200, forecast(city_id, c, cnt, now))

    def answer(self, status, body):
        data = json.dumps(body).encode("utf-8")
        self.send_response(status)
        self.send_header("Content-Type", "application/json; charset=utf-8")
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)


if __name__ == "__main__":
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 8081
    ThreadingHTTPServer(("127.0.0.1", port), Handler).serve_forever()
