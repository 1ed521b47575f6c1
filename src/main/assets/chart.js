// The report and ranking charts that MainActivity draws through chart.drawGrowthReport and
// chart.drawGrowthRanking once the page has loaded.
var chart = (function () {
	function list(s) {
		return String(s === undefined || s === null ? "" : s).split(",").filter(function (v) { return v !== ""; });
	}
	function date(d) {
		d = String(d);
		return d.length >= 8 ? d.substring(0, 4) + "-" + d.substring(4, 6) + "-" + d.substring(6, 8) : d;
	}
	function text(id, value) {
		document.getElementById(id).textContent = value === undefined || value === null ? "" : String(value);
	}
	function prepare(id) {
		var canvas = document.getElementById(id);
		var g = canvas.getContext("2d");
		g.clearRect(0, 0, canvas.width, canvas.height);
		g.font = "12px sans-serif";
		return g;
	}
	// A line of values over their dates, with the average as a dashed line; the chart spans at
	// least span around the average.
	function series(id, values, dates, average, span, unit, colour) {
		var g = prepare(id), w = g.canvas.width, h = g.canvas.height;
		var v = list(values).map(Number), d = list(dates);
		if (v.length === 0) {
			g.fillText("-", w / 2, h / 2);
			return;
		}
		var all = v.concat(isNaN(Number(average)) || average === "" ? [] : [Number(average)]);
		if (all.length > v.length && Number(span) > 0)
			all.push(Number(average) - span / 2, Number(average) + span / 2);
		var lo = Math.min.apply(null, all) - 1, hi = Math.max.apply(null, all) + 1;
		var x = function (i) { return v.length === 1 ? w / 2 : 40 + i * (w - 80) / (v.length - 1); };
		var y = function (val) { return h - 25 - (val - lo) * (h - 45) / (hi - lo); };
		if (all.length > v.length) {
			g.strokeStyle = "#999999";
			g.setLineDash([4, 4]);
			g.beginPath(); g.moveTo(0, y(Number(average))); g.lineTo(w, y(Number(average))); g.stroke();
			g.setLineDash([]);
			g.fillText("avg " + average + unit, 4, y(Number(average)) - 4);
		}
		g.strokeStyle = g.fillStyle = colour;
		g.lineWidth = 2;
		g.beginPath();
		v.forEach(function (val, i) { if (i === 0) g.moveTo(x(i), y(val)); else g.lineTo(x(i), y(val)); });
		g.stroke();
		v.forEach(function (val, i) {
			g.beginPath(); g.arc(x(i), y(val), 4, 0, 2 * Math.PI); g.fill();
			g.fillText(val + unit, x(i) - 14, y(val) - 8);
			g.fillText(date(d[i] || ""), Math.min(Math.max(x(i) - 30, 0), w - 62), h - 6);
		});
	}
	// Points given as pixel lists on the ranking chart's 480 x 480 reference grid.
	function points(g, xs, ys, colour) {
		var x = list(xs).map(Number), y = list(ys).map(Number), s = g.canvas.width / 480;
		g.fillStyle = colour;
		for (var i = 0; i < Math.min(x.length, y.length); i++) {
			g.beginPath(); g.arc(x[i] * s, y[i] * s, 5, 0, 2 * Math.PI); g.fill();
		}
	}
	var bmiClasses = { "0": "Underweight", "1": "Normal", "2": "Overweight", "3": "Obese" };
	return {
		drawGrowthReport: function (heightOffset, heightRange, weightOffset, weightRange, heights, dates,
				weights, weightDates, averageHeight, averageWeight, heightText1, heightText2, weightText1,
				weightText2, version) {
			document.getElementById("report").style.display = "block";
			document.getElementById("ranking").style.display = "none";
			var empty = heights === "" || heights === undefined;
			document.getElementById("nochild").style.display = empty ? "block" : "none";
			text("heightOffset", empty ? "" : "Height: " + heightOffset + " cm from the average");
			text("weightOffset", empty || weightOffset === null ? "" : "Weight: " + weightOffset + " kg from the average");
			text("heightText1", heightText1); text("heightText2", heightText2);
			text("weightText1", weightText1); text("weightText2", weightText2);
			series("heightChart", heights, dates, averageHeight, heightRange, " cm", "#1E6FD9");
			series("weightChart", weights, weightDates, averageWeight, weightRange, " kg", "#E07B1A");
		},
		drawGrowthRanking: function (heightBand, weightBand, bmi, heightPoints, weightPoints, gender, ages,
				weightAges, ageSet, age, version, bmiClass) {
			document.getElementById("report").style.display = "none";
			document.getElementById("ranking").style.display = "block";
			var empty = heightBand === "";
			document.getElementById("nochild").style.display = empty ? "block" : "none";
			text("heightBand", empty ? "" : "Height percentile: " + heightBand);
			text("weightBand", empty ? "" : "Weight percentile: " + weightBand);
			text("bmi", empty ? "" : "BMI " + bmi + ": " + (bmiClasses[String(bmiClass)] || "no class"));
			// Under 3 years (ageSet 0) age is a month code, years * 0.12 + months / 100; from 3 whole years.
			var years = (document.documentElement.lang === "ko" ? "2" : "3") + " to 18 years";
			text("rankingAxis", empty ? "" : (gender === 1 ? "Boy" : "Girl") + ", " + (ageSet === 0 ? "0 to 35 months, age "
					+ Math.round(age * 100) + " months" : years + ", age " + Math.round(age) + " years"));
			var g = prepare("rankingChart");
			g.fillStyle = "#1E6FD9"; g.fillText("\u25CF height", 8, 16);
			g.fillStyle = "#E07B1A"; g.fillText("\u25CF weight", 80, 16);
			points(g, ages, heightPoints, "#1E6FD9");
			points(g, weightAges, weightPoints, "#E07B1A");
		}
	};
})();
